/*
 * A dialog that stacks a title, a horizontal progress bar and a progress text vertically. The
 * caller sets the maximum once and then reports each step with both a value and its text.
 */
package com.tencent.wegame.core.widget

import android.app.Dialog
import android.content.Context
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/** 上传进度对话框：标题、进度条和进度文字 */
class UploadProgressDialog(context: Context) : Dialog(context) {
    private val titleView = TextView(context)
    /**
     * The horizontal style gives a determinate bar that max and progress can fill.
     */
    val progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
    val progressText = TextView(context)

    init {
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(48, 48, 48, 48)
            addView(titleView)
            addView(progressBar)
            addView(progressText)
        })
    }

    override fun setTitle(title: CharSequence?) {
        titleView.text = title
    }

    fun setMax(max: Int) {
        progressBar.max = max
    }

    /**
     * The text is not derived from the value: e.g. setMax(100) followed by setProgress(40, "40%")
     * fills 40 percent and shows the given text.
     */
    fun setProgress(progress: Int, text: String) {
        progressBar.progress = progress
        progressText.text = text
    }
}

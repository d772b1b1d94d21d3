/*
 * A dialog with a spinning progress bar and a caption beside it, in a LinearLayout with the
 * default horizontal orientation.
 */
package com.tencent.wegame.core.widget

import android.app.Dialog
import android.content.Context
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/** 等待对话框：转圈和标题 */
class LoadingDialog(context: Context) : Dialog(context) {
    private val titleView = TextView(context)

    init {
        setContentView(LinearLayout(context).apply {
            setPadding(48, 48, 48, 48)
            addView(ProgressBar(context))
            addView(titleView)
        })
    }

    /**
     * Overridden so that the title appears in the caption view instead of the dialog's own title
     * area.
     */
    override fun setTitle(title: CharSequence?) {
        titleView.text = title
    }
}

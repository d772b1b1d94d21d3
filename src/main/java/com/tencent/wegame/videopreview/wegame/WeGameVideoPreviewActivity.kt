/*
 * start is the entry point: it packs the params, the record config and the page key into the
 * Intent. onCreate reads back only the params, shows the cover and plays the video. Confirming
 * posts the event on the default EventBus, so any subscriber registered there receives the file
 * paths and duration.
 */
package com.tencent.wegame.videopreview.wegame

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import com.tencent.wegame.R
import com.tencent.wegame.service.business.cloudvideo.RecordSuccessEvent
import com.tencent.wegame.videopreview.PreviewParams
import com.tencent.wegame.videorecord.config.RecordConfig
import org.greenrobot.eventbus.EventBus

/** 录制结果预览：播放视频、显示封面；确认后发出 RecordSuccessEvent 并关闭 */
class WeGameVideoPreviewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_preview)
        // Expects the extra that start sets; launching without it makes this cast throw.
        val params = intent.getSerializableExtra(KEY_PARAMS) as PreviewParams
        // decodeFile returns null for a missing or unreadable cover, and the image view then keeps
        // its layout default.
        BitmapFactory.decodeFile(params.coverPath)?.let { findViewById<ImageView>(R.id.preview_cover)!!.setImageBitmap(it) }
        findViewById<VideoView>(R.id.preview_video)!!.apply {
            setVideoURI(Uri.parse(params.videoPath ?: ""))
            start()
        }
        findViewById<Button>(R.id.preview_confirm)!!.setOnClickListener {
            // Null paths are sent as empty strings, and the duration is passed through unchanged.
            EventBus.getDefault().post(RecordSuccessEvent(params.videoPath ?: "", params.coverPath ?: "", params.duration))
            finish()
        }
    }

    companion object {
        private const val KEY_PARAMS = "params"

        @JvmStatic
        fun start(activity: Activity, params: PreviewParams, config: RecordConfig, pageKey: String?) {
            // The config and pageKey travel under their own keys, but this activity does not read
            // them back.
            activity.startActivity(Intent(activity, WeGameVideoPreviewActivity::class.java)
                .putExtra(KEY_PARAMS, params)
                .putExtra("config", config)
                .putExtra("pageKey", pageKey))
        }
    }
}

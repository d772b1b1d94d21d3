/*
 * Serializable so it can travel as an Intent extra. WeGameVideoPreviewActivity reads only
 * videoPath, coverPath and duration.
 */
package com.tencent.wegame.videopreview

import com.tencent.wegame.autoplay.ScreenOrientation
import java.io.Serializable

/** 预览页的入参：录制结果和画面方向 */
class PreviewParams : Serializable {
    var previewType = 0
    var resultCode = 0
    var descMsg: String? = null
    var videoPath: String? = null
    var coverPath: String? = null
    var duration = 0L
    var orientation = ScreenOrientation.PORTRAIT
    var mode = 0
}

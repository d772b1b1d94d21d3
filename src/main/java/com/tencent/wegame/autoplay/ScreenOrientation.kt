package com.tencent.wegame.autoplay

/** 画面方向：0 和 180 度为竖屏，90 和 270 度为横屏 */
enum class ScreenOrientation {
    PORTRAIT,
    LANDSCAPE;

    companion object {
        @JvmStatic
        fun fromDegree(degree: Int) = if (degree % 180 == 0) PORTRAIT else LANDSCAPE
    }
}

/*
 * An immutable pair of optional plugin view classes that can only be built through Builder; unset
 * slots stay null, and PlayerController's listOfNotNull skips them.
 */
package com.tencent.wegame.cloudplayer.view

import android.view.View

/** 控制器要装的插件：控制条和进度条 */
class PlayerViewConfig private constructor(
    val controlBar: Class<out View>?,
    val progressBar: Class<out View>?
) {
    class Builder {
        private var controlBar: Class<out View>? = null
        private var progressBar: Class<out View>? = null

        /**
         * Returns the builder itself so the setters can be chained before build.
         */
        fun setControlBar(cls: Class<out View>) = apply { controlBar = cls }

        fun setProgressBar(cls: Class<out View>) = apply { progressBar = cls }

        fun build() = PlayerViewConfig(controlBar, progressBar)
    }
}

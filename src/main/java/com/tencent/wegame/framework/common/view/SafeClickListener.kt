/*
 * Subclasses implement onClicked instead of onClick, and the 500 ms filter runs before it.
 */
package com.tencent.wegame.framework.common.view

import android.os.SystemClock
import android.view.View

/** 防重复点击：与上次生效的点击相隔不足 500 ms 的点击被忽略 */
abstract class SafeClickListener : View.OnClickListener {
    /**
     * Starting at minus the interval lets the first click through even when uptime is still under
     * 500 ms.
     */
    private var lastClickTime = -INTERVAL

    override fun onClick(v: View?) {
        val now = SystemClock.uptimeMillis()
        if (now - lastClickTime < INTERVAL) {
            return
        }
        // Only accepted clicks reset the window, so taps every 300 ms pass at 0, 600 and 1200.
        lastClickTime = now
        onClicked(v)
    }

    abstract fun onClicked(v: View?)

    private companion object {
        const val INTERVAL = 500L
    }
}

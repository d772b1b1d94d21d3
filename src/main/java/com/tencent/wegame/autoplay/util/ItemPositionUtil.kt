/*
 * Decides, from on-screen coordinates, whether an item view straddles the vertical middle of the
 * screen or has left its list's visible area. The centre test depends on getScreenHeight, which
 * keeps the display height in shared object state. It measures the height again when the cached
 * value is still 0 or when the configuration orientation differs from the one it was measured
 * under. Both tests read measuredHeight, so the views must have been measured first.
 */
package com.tencent.wegame.autoplay.util

import android.content.Context
import android.graphics.Point
import android.os.Build
import android.util.Log
import android.view.View
import android.view.WindowManager

/**
 * Item 位置判定工具类。
 *
 * 屏幕高度结果会缓存。
 */
internal object ItemPositionUtil {

    /**
     * A value of 0 means the height has not been measured yet. It is measured again when the
     * orientation it was measured in changes.
     */
    private var cachedScreenHeight = 0
    /**
     * Orientation from the resources configuration at the time cachedScreenHeight was stored; it
     * starts at 0.
     */
    private var cachedOrientation = 0

    /**
     * 是否跨过屏幕中点（即 item 顶部在屏幕中点之上、底部在屏幕中点之下）。
     */
    fun isCrossingScreenCenter(childView: View): Boolean {
        val item = IntArray(2)
        childView.getLocationOnScreen(item)
        // Index 1 of the location array is the y coordinate in screen pixels.
        val childTop = item[1]
        val childBottom = item[1] + childView.measuredHeight
        // With a 2400 px screen the middle is 1200.0, so an item with top 1000 and height 300 ends
        // at 1300 and crosses; an item whose bottom is exactly 1200 does not, because both
        // comparisons are strict.
        val screenMiddle = getScreenHeight(childView.context) / 2.0f
        return childTop < screenMiddle && childBottom > screenMiddle
    }

    /**
     * item 是否完全脱离 listView 可视区。
     */
    fun isItemOutOfList(listView: View, childView: View, floatHeaderHeight: Int): Boolean {
        val childViewPosition = IntArray(2)
        childView.getLocationOnScreen(childViewPosition)
        val listViewPosition = IntArray(2)
        listView.getLocationOnScreen(listViewPosition)

        val listviewTop = listViewPosition[1]
        val listviewBottom = listViewPosition[1] + listView.measuredHeight
        val childViewTop = childViewPosition[1]
        val childViewBottom = childViewPosition[1] + childView.measuredHeight

        Log.d(
            "ItemPositionUtil", "isItemOutOfList" +
                    " childViewTop:" + childViewTop +
                    ", childViewBottom:" + childViewBottom +
                    ", listviewTop:" + listviewTop +
                    ", floatHeaderHeight:" + floatHeaderHeight +
                    ", listviewBottom:" + listviewBottom
        )
        // The floating header hides the top floatHeaderHeight pixels of the list. For example,
        // with list top 200 and header 100, a bottom of 300 is out but 301 is not; an item whose
        // top reaches the list bottom is out as well.
        return if (childViewBottom <= listviewTop + floatHeaderHeight) {
            true
        } else childViewTop >= listviewBottom
    }

    /**
     * 屏幕高度（用于中点判定），结果缓存。
     */
    private fun getScreenHeight(context: Context): Int {
        val orientation = context.resources.configuration.orientation
        if (cachedScreenHeight == 0 || cachedOrientation != orientation) {
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            if (wm == null) {
                return context.resources.displayMetrics.heightPixels
            }

            val point = Point()
            // getRealSize, available from API 17, includes system decorations such as the
            // navigation bar; getSize on older releases reports only the usable area.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                wm.defaultDisplay.getRealSize(point)
            } else {
                wm.defaultDisplay.getSize(point)
            }
            cachedScreenHeight = point.y
            cachedOrientation = orientation
        }
        return cachedScreenHeight
    }
}

/*
 * Reports whether the mobile data network is connected or connecting, using ConnectivityManager's
 * per-type network info; a device without mobile networking yields null info and therefore false.
 */
package com.tencent.wegame.autoplay.util

import android.content.Context
import android.net.ConnectivityManager

/**
 * 网络状态工具类。
 *
 * 用 object 单例，不持有状态。
 */
internal object NetworkUtil {

    /**
     * 移动数据网络是否已连接或正在连接。
     */
    fun isMobileNetworkConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
        return mobile != null && mobile.isConnectedOrConnecting
    }
}

/*
 * Two connectivity checks: a disconnection test delegated to NetworkUtils, and a Wi-Fi test read
 * from the active network.
 */
package com.tencent.gameplayer.ghavplayer.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import lib.framework.common.util.NetworkUtils;

/** 网络状态 */
public class NetUtil {

    public static boolean isNetworkDisconnected(Context context) {
        return !NetworkUtils.isNetworkAvailable(context);
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // No active network gives false, and so does a connected network of any type other than
        // TYPE_WIFI.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}

/*
 * isInstalled is built on getVersionCode and counts any code of 0 or more as installed.
 */
package com.tencent.service.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tencent.wegame.core.AppContext;

/** Installed packages. */
public final class PackageUtils {

    private PackageUtils() {}

    public static boolean isInstalled(String pkg) {
        // If AppContext has not been set yet, get returns null, and this reports false.
        return getVersionCode(AppContext.get(), pkg) >= 0;
    }

    /** The installed version code, -1 when the package is not installed. */
    public static int getVersionCode(Context context, String pkg) {
        // A null context, or a null or empty package name, counts as not installed without
        // querying PackageManager.
        if (context == null || pkg == null || pkg.isEmpty()) {
            return -1;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(pkg, 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}

/*
 * Reads device memory figures through ActivityManager and drives RAM cleaning through RamCleaner,
 * using the application context taken at construction. cleanRam registers whitelisted packages and
 * records available memory. It then wraps the caller's callback so that a report of zero remaining
 * memory is replaced by the measured gain. getTotalRam caches its first nonzero reading,
 * getAvailableRam queries afresh each time, and getUsedRam combines the two.
 */
package com.tencent.bootuphelper.logic;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.tencent.service.permission.PermissionUtils;
import com.tencent.wegame.core.AppContext;

import lib.sdk.clean.RamCleaner;
import lib.sdk.debug.log.Log;

import java.util.List;

public class RamManager {

    private static final String TAG = "TMSDK_Clean_Ram";

    /**
     * Zero means not yet read; it stays zero, and the read is retried, while ActivityManager is
     * unavailable.
     */
    private long cachedTotalRam = 0;
    private Context appContext;

    private RamManager() {
        appContext = AppContext.get();
    }

    public static RamManager getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        static RamManager instance = new RamManager();
    }

    public void cleanRam(RamCleaner.Callback callback, List<String> whiteList) {
        Log.debug(TAG, "doRamCleaning");
        // Each whitelisted package is passed to RamCleaner.ignoreProcess before cleaning starts; a
        // null or empty list adds nothing.
        if (null != whiteList && whiteList.size() > 0) {
            for (String packageName : whiteList) {
                RamCleaner.ignoreProcess(packageName);
            }
        }
        final long ramBefore = getAvailableRam();
        try {
            RamCleaner.clean(new RamCleaner.Callback() {
                @Override
                public void onCleaned(long cleanedRam, long remainedRam) {
                    // When memory was freed but remainedRam is 0, waits 1250 ms and reports the
                    // rise in available memory instead. For example, 1000 MB before and 1300 MB
                    // after gives 300 MB, and a drop is clamped to 0.
                    if (cleanedRam != 0 && remainedRam == 0) {
                        try {
                            Thread.sleep(1250);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // recompute the freed amount from the available memory before and after cleaning
                        final long ramAfter = getAvailableRam();
                        Log.debug(TAG, "remainedRam before clean:" + ramBefore
                                + "  | remainedRam after clean:" + ramAfter);
                        remainedRam = ramAfter - ramBefore;
                        if (remainedRam < 0) {
                            remainedRam = 0;
                        }
                    }
                    callback.onCleaned(cleanedRam, remainedRam);
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    callback.onError(errCode, errMsg);
                }
            });
        } catch (Exception e) {
            // Exceptions thrown synchronously by RamCleaner.clean reach the caller as code -1 with
            // the exception text.
            callback.onError(-1, "" + e);
        }
    }

    public long getTotalRam() {
        if (cachedTotalRam == 0) {
            ActivityManager am = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            if (am != null) {
                am.getMemoryInfo(memoryInfo);
                cachedTotalRam = memoryInfo.totalMem;
            }
        }

        return cachedTotalRam;
    }

    public long getAvailableRam() {
        ActivityManager am = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();

        long remainedRam = 0;
        if (am != null) {
            am.getMemoryInfo(memoryInfo);
            remainedRam = memoryInfo.availMem;
        }

        Log.debug(TAG, "getRemainedRam: " + remainedRam);
        return remainedRam;
    }

    /**
     * Clamped at 0 in case available memory reads higher than the cached total.
     */
    public long getUsedRam() {
        long usedRam = getTotalRam() - getAvailableRam();
        if (usedRam < 0) {
            return 0;
        }
        Log.debug(TAG, "getUsedRam: " + usedRam);
        return usedRam;
    }

    public Boolean checkPermission() {
        return PermissionUtils.hasPermission(appContext);
    }

    /**
     * An Activity gets the runtime request; any other context opens the settings screen.
     */
    public void requestPermission(Context context) {
        if (context instanceof Activity) {
            PermissionUtils.requestPermission((Activity) context, 38724);
        } else {
            PermissionUtils.openSettings(context);
        }
    }
}

/*
 * Measures free storage with StatFs and forwards scan and clean requests to the RomCleaner
 * singleton. getAvailableRom prefers the external storage figure and falls back to the data
 * partition. Both readers return 0 on any error rather than throwing.
 */
package com.tencent.bootuphelper.logic;

import android.os.Environment;
import android.os.StatFs;

import lib.sdk.clean.RomCleaner;
import lib.sdk.debug.log.Log;

import java.io.File;

public class RomManager {

    private static final String TAG = "TMSDK_Clean_Rom";

    private boolean isExternalStorageMounted() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    private long getExternalAvailableBytes() {
        long availableRom = 0;
        try {
            if (isExternalStorageMounted()) {
                File file = Environment.getExternalStorageDirectory();
                StatFs statFs = new StatFs(file.getAbsolutePath());
                long blockSize = statFs.getBlockSizeLong();
                long availableBlocks = statFs.getAvailableBlocksLong();
                // Free bytes are available blocks times block size; e.g. 1000 blocks of 4096 bytes
                // give 4096000 bytes, and the long getters keep large volumes from overflowing.
                availableRom = availableBlocks * blockSize;
            }
        } catch (Throwable throwable) {
            Log.warn(TAG, "" + throwable);
        }
        return availableRom;
    }

    private long getInternalAvailableBytes() {
        try {
            StatFs statFs = new StatFs(Environment.getDataDirectory().getAbsolutePath());
            long blockSize = statFs.getBlockSizeLong();
            long availableBlocks = statFs.getAvailableBlocksLong();
            return availableBlocks * blockSize;
        } catch (Throwable throwable) {
            Log.warn(TAG, "" + throwable);
        }
        return 0;
    }

    /**
     * Results arrive through scanCallback; cancelRomScan stops the scan on the same RomCleaner
     * instance.
     */
    public void startRomScan(RomCleaner.ScanCallback scanCallback) {
        Log.debug(TAG, "doRomScan");
        RomCleaner.get().scan(scanCallback);
    }

    public void cancelRomScan() {
        Log.debug(TAG, "cancelRomScan");
        RomCleaner.get().cancelScan();
    }

    /**
     * A zero external figure, whether from an unmounted volume, an error or a full volume, makes
     * it return the internal figure without logging.
     */
    public long getAvailableRom() {
        long remainedRom = getExternalAvailableBytes();
        if (remainedRom == 0) {
            return getInternalAvailableBytes();
        }
        Log.debug(TAG, "getRemainedRom: " + remainedRom);
        return remainedRom;
    }

    public void startRomClean(RomCleaner.CleanCallback cleansCallBack) {
        Log.debug(TAG, "doRomClean");
        RomCleaner.get().clean(cleansCallBack);
    }

    public void cancelRomClean() {
        Log.debug(TAG, "cancelRomClean");
        RomCleaner.get().cancelClean();
    }

    /**
     * Created lazily on the first getInstance call, exactly once, through class initialisation.
     */
    private static class InstanceHolder {
        static RomManager instance = new RomManager();
    }

    public static RomManager getInstance() {
        return RomManager.InstanceHolder.instance;
    }

}

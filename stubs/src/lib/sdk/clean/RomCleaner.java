// Stand-in for the cleaner SDK's storage cleaner (not served). It does the work itself: scan walks
// the app's cache folders and sums the files it finds, reporting as it goes; clean deletes what the
// last scan found, reporting percent done; what it cannot delete stays found for the next clean.
// Both run on a background thread and can be cancelled.
package lib.sdk.clean;

import android.content.Context;

import com.tencent.wegame.core.AppContext;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RomCleaner {

    private static final int ERR_CANCELED = -1;
    private static final int ERR_UNREADABLE = -2;
    private static final int ERR_NOT_DELETED = -3;

    public interface ScanCallback {
        void onScanning(int priority, long foundSize, String message);

        void onScanned(long scannedSize);

        void onFailed(int errCode, String message);
    }

    public interface CleanCallback {
        void onProgress(int progress, String message);

        void onCleaned(long cleanedSize);

        void onFailed(int errCode, String message);
    }

    private static final RomCleaner INSTANCE = new RomCleaner();

    private final List<File> found = new ArrayList<>();
    private volatile boolean scanCanceled;
    private volatile boolean cleanCanceled;

    public static RomCleaner get() {
        return INSTANCE;
    }

    public void scan(ScanCallback callback) {
        scanCanceled = false;
        Context context = AppContext.get();
        new Thread(() -> {
            List<File> files = new ArrayList<>();
            long size = 0;
            for (File dir : new File[] {context.getCacheDir(), context.getExternalCacheDir()}) {
                if (dir == null) {
                    continue;
                }
                List<File> dirFiles = new ArrayList<>();
                if (!collect(dir, dirFiles)) {
                    callback.onFailed(ERR_UNREADABLE, "Cannot read " + dir);
                    return;
                }
                for (File file : dirFiles) {
                    if (scanCanceled) {
                        callback.onFailed(ERR_CANCELED, "Scan canceled");
                        return;
                    }
                    files.add(file);
                    size += file.length();
                    callback.onScanning(0, size, file.getPath());
                }
            }
            synchronized (found) {
                found.clear();
                found.addAll(files);
            }
            callback.onScanned(size);
        }, "rom-scan").start();
    }

    public void cancelScan() {
        scanCanceled = true;
    }

    public void clean(CleanCallback callback) {
        cleanCanceled = false;
        List<File> files;
        synchronized (found) {
            files = new ArrayList<>(found);
        }
        new Thread(() -> {
            long cleaned = 0;
            int failed = 0;
            for (int i = 0; i < files.size(); i++) {
                if (cleanCanceled) {
                    callback.onFailed(ERR_CANCELED, "Clean canceled");
                    return;
                }
                File file = files.get(i);
                long length = file.length();
                if (file.delete() || !file.exists()) {
                    cleaned += length;
                    synchronized (found) {
                        found.remove(file);
                    }
                } else {
                    failed++;
                }
                callback.onProgress((i + 1) * 100 / files.size(), file.getPath());
            }
            if (failed > 0) {
                callback.onFailed(ERR_NOT_DELETED, failed + " files could not be deleted");
            } else {
                callback.onCleaned(cleaned);
            }
        }, "rom-clean").start();
    }

    public void cancelClean() {
        cleanCanceled = true;
    }

    /** Every file below dir; false when a folder cannot be listed. */
    private static boolean collect(File dir, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null) {
            return false;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                if (!collect(child, out)) {
                    return false;
                }
            } else {
                out.add(child);
            }
        }
        return true;
    }
}

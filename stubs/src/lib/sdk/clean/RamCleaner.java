// Stand-in for the cleaner SDK's RAM cleaner (not served). It does the work itself: on a background
// thread it kills the background processes of every other app, except ignored packages, through
// ActivityManager, and reports the memory those processes held and the memory gained.
package lib.sdk.clean;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import com.tencent.wegame.core.AppContext;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class RamCleaner {

    public interface Callback {
        void onCleaned(long cleanedRam, long remainedRam);

        void onError(int errCode, String errMsg);
    }

    private static final Set<String> ignored = new CopyOnWriteArraySet<>();

    public static void ignoreProcess(String packageName) {
        ignored.add(packageName);
    }

    public static void clean(Callback callback) {
        Context context = AppContext.get();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        new Thread(() -> {
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes == null) {
                callback.onError(-2, "no process list");
                return;
            }
            long before = availMem(am);
            long cleaned = 0;
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pkgList == null) {
                    continue;
                }
                for (String pkg : process.pkgList) {
                    if (pkg.equals(context.getPackageName()) || ignored.contains(pkg)) {
                        continue;
                    }
                    Debug.MemoryInfo[] memory = am.getProcessMemoryInfo(new int[] {process.pid});
                    if (memory != null && memory.length > 0 && memory[0] != null) {
                        cleaned += memory[0].getTotalPss() * 1024L;
                    }
                    am.killBackgroundProcesses(pkg);
                }
            }
            callback.onCleaned(cleaned, Math.max(0, availMem(am) - before));
        }, "ram-cleaner").start();
    }

    private static long availMem(ActivityManager am) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.availMem;
    }
}

package lib.framework.common.log;

import android.util.Log;

/** The app's log, over android.util.Log. */
public class Logger {

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }
}

/*
 * Thin static wrappers that pass each call straight to android.util.Log at a fixed priority.
 * Several names share a level: i, log and info write at info; d and debug at debug; warn and
 * logWarn at warn; error at error. printException writes the full stack trace at error level under
 * the fixed tag "Exception".
 */
package lib.framework.common.log;

import android.util.Log;

/** The app's log, over android.util.Log. */
public class Logger {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void printException(Throwable e) {
        Log.e("Exception", Log.getStackTraceString(e));
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logWarn(String tag, String msg) {
        Log.w(tag, msg);
    }
}

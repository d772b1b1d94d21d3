/*
 * Static window helper for activities, with a private constructor so it is never instantiated.
 */
package com.tencent.wegame.core.appbase;

import android.app.Activity;
import android.view.WindowManager;

public final class ActivityUtil {

    private ActivityUtil() {}

    /** Shows the screen full screen. */
    public static void init(Activity activity) {
        // The flag hides the status bar for this activity's window only.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}

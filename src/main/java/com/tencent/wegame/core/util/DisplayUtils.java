/*
 * Reads sizes from the context's display metrics; dp2px scales by density and rounds to the
 * nearest pixel.
 */
package com.tencent.wegame.core.util;

import android.content.Context;

/** Screen sizes and dp conversion. */
public final class DisplayUtils {

    private DisplayUtils() {}

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dp2px(Context context, float dp) {
        // E.g. 64 dp at density 2.75 gives 176 px, and 1.5 dp at density 1.5 gives 2.25, which
        // rounds to 2.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}

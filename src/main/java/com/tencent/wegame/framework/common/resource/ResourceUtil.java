/*
 * Reads strings through the application context, so callers need no context of their own;
 * formatString is another name for the formatted getString.
 */
package com.tencent.wegame.framework.common.resource;

import com.tencent.wegame.core.AppContext;

/** Strings from the app's resources. */
public final class ResourceUtil {

    private ResourceUtil() {}

    public static String getString(int id) {
        return AppContext.get().getString(id);
    }

    public static String getString(int id, Object... args) {
        // The arguments fill the string resource's format placeholders in order.
        return AppContext.get().getString(id, args);
    }

    public static String formatString(int id, Object... args) {
        return getString(id, args);
    }
}

package com.tencent.wegame.core;

import android.content.Context;

/** The application context, set once by the Application at start. */
public final class AppContext {

    private static Context context;

    private AppContext() {}

    public static void set(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context get() {
        return context;
    }

    public static Context getAppContext() {
        return context;
    }
}

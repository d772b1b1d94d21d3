package com.tencent.wegame.core.toast;

import android.widget.Toast;

import com.tencent.wegame.core.AppContext;

/** Short toasts from anywhere, on the app context. */
public final class ToastHelper {

    private ToastHelper() {}

    public static void show(String message) {
        Toast.makeText(AppContext.get(), message, Toast.LENGTH_SHORT).show();
    }
}

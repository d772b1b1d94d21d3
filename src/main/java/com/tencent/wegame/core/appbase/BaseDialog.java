/*
 * Base for the app's dialogs; the context and theme resource id go unchanged to Dialog.
 */
package com.tencent.wegame.core.appbase;

import android.app.Dialog;
import android.content.Context;

/** The dialogs' base. */
public class BaseDialog extends Dialog {
    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}

/*
 * Two wrappers round the AppCompat AlertDialog.Builder. The outer class passes each setter
 * straight through and returns itself for chaining, ending in show. ConfirmDialog instead keeps
 * its button texts and listeners in fields and hands them to the builder only when show runs, so
 * its setters can be called in any order. It also keeps the shown dialog so that dismiss can close
 * it later.
 */
package com.tencent.wegame.core.ui;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/** A message dialog with a positive and a negative button. */
public class AlertDialogBuilder {

    private final AlertDialog.Builder builder;

    private AlertDialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    /**
     * The constructor is private, so this factory is the way in to a chain.
     */
    public static AlertDialogBuilder create(Context context) {
        return new AlertDialogBuilder(context);
    }

    public AlertDialogBuilder setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    public AlertDialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(text, listener);
        return this;
    }

    public AlertDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    /**
     * Builds and shows in one step, returning the dialog so that the caller can dismiss it.
     */
    public AlertDialog show() {
        return builder.show();
    }

    /** A confirm dialog built step by step, then shown; dismiss closes it. */
    public static class ConfirmDialog {

        private final AlertDialog.Builder builder;
        /**
         * Button texts and listeners wait here until show, which passes all of them to the builder
         * together.
         */
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        /**
         * Null until show has run; each show call replaces it.
         */
        private AlertDialog dialog;

        public ConfirmDialog(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public void setMessage(String message) {
            builder.setMessage(message);
        }

        public void setPositiveText(String text) {
            positiveText = text;
        }

        public void setNegativeText(String text) {
            negativeText = text;
        }

        public void setPositiveListener(DialogInterface.OnClickListener listener) {
            positiveListener = listener;
        }

        public void setNegativeListener(DialogInterface.OnClickListener listener) {
            negativeListener = listener;
        }

        /**
         * Both buttons are set on every call, with whatever text and listener the fields hold at
         * that moment, so a setter called after show takes effect only on the next show.
         */
        public void show() {
            dialog = builder.setPositiveButton(positiveText, positiveListener)
                    .setNegativeButton(negativeText, negativeListener)
                    .show();
        }

        /**
         * Calling dismiss before show does nothing, because there is no dialog yet.
         */
        public void dismiss() {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
}

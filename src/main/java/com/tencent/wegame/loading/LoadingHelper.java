/*
 * Lays a centred spinner over an activity's content view. show adds the spinner on first use and
 * makes it visible, and hide sets it gone. The same view is reused after that, so repeated calls
 * never add a second one.
 */
package com.tencent.wegame.loading;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/** A spinner over the screen's content while something is being done. */
public class LoadingHelper {

    private final Activity activity;
    /**
     * Null until the first show.
     */
    private ProgressBar progressBar;

    public LoadingHelper(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        if (progressBar == null) {
            // android.R.id.content is a FrameLayout, so frame layout params with CENTER gravity
            // place the spinner in the middle, above the existing content.
            progressBar = new ProgressBar(activity);
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(progressBar,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hide() {
        if (progressBar != null) {
            // Calling hide before any show does nothing.
            progressBar.setVisibility(View.GONE);
        }
    }
}

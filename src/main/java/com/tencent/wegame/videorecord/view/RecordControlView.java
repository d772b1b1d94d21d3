/*
 * Wraps views that bind looks up once and lets the record screen drive them. Listeners go straight
 * onto the buttons, and the show and update methods change text, visibility and enabled state.
 * bind must run before any other method, because every field is null until then. The progress bar
 * counts in the unit passed to setMaxDuration, and updateProgress moves it.
 */
package com.tencent.wegame.videorecord.view;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.wegame.R;

/**
 * The record screen's controls, bound inside its layout: record, done, torch and switch buttons,
 * the progress bar and the time. Portrait puts them in a row, landscape in a column.
 */
public class RecordControlView {

    private LinearLayout controls;
    private Button recordButton;
    private Button doneButton;
    private Button torchButton;
    private Button switchButton;
    private ProgressBar progressBar;
    private TextView timeView;

    /**
     * Ends by setting the record button to its start text, so the screen opens ready to record.
     */
    public void bind(View root) {
        controls = root.findViewById(R.id.record_controls);
        recordButton = root.findViewById(R.id.record_button);
        doneButton = root.findViewById(R.id.record_done);
        torchButton = root.findViewById(R.id.record_torch);
        switchButton = root.findViewById(R.id.record_switch);
        progressBar = root.findViewById(R.id.record_progress);
        timeView = root.findViewById(R.id.record_time);
        showPaused();
    }

    public void setMaxDuration(int maxDuration) {
        progressBar.setMax(maxDuration);
    }

    public void setOnRecordClickListener(View.OnClickListener listener) {
        recordButton.setOnClickListener(listener);
    }

    public void setOnDoneClickListener(View.OnClickListener listener) {
        doneButton.setOnClickListener(listener);
    }

    public void setOnTorchClickListener(View.OnClickListener listener) {
        torchButton.setOnClickListener(listener);
    }

    public void setOnSwitchClickListener(View.OnClickListener listener) {
        switchButton.setOnClickListener(listener);
    }

    public void setFinishEnabled(boolean enabled) {
        doneButton.setEnabled(enabled);
    }

    public void setTorchVisible(boolean visible) {
        torchButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTorchOn(boolean on) {
        // The label names the next action: while the torch is on, the button offers to turn it
        // off.
        torchButton.setText(on ? R.string.record_torch_off : R.string.record_torch_on);
    }

    public void setPortraitLayout() {
        controls.setOrientation(LinearLayout.HORIZONTAL);
        // In a row the bar fills the width, and each child gets width 0 with weight 1, so the
        // children split it evenly: four children each take a quarter.
        share(LinearLayout.LayoutParams.MATCH_PARENT, 0);
    }

    public void setLandscapeLayout() {
        controls.setOrientation(LinearLayout.VERTICAL);
        // In a column the bar wraps its widest child, and each child takes that full width with
        // weight 0.
        share(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
    }

    /** A row gives each control an equal share of its width; a column gives each its full width. */
    private void share(int controlsWidth, int controlWidth) {
        controls.getLayoutParams().width = controlsWidth;
        for (int i = 0; i < controls.getChildCount(); i++) {
            // The new params carry only width, wrap-content height and weight, so margins set in
            // XML do not carry over.
            controls.getChildAt(i).setLayoutParams(new LinearLayout.LayoutParams(controlWidth,
                    LinearLayout.LayoutParams.WRAP_CONTENT, controlWidth == 0 ? 1f : 0f));
        }
        // Needed because the width was changed on the existing params object, which does not
        // trigger a layout by itself.
        controls.requestLayout();
    }

    /** Taking: the record button pauses. */
    public void showRecording() {
        recordButton.setText(R.string.record_pause);
    }

    /** Stopped or paused: the record button records. */
    public void showPaused() {
        recordButton.setText(R.string.record_start);
    }

    /** The recorder has begun: the progress shows. */
    public void showStarted() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void updateProgress(int milliSecond, String text, boolean canFinish) {
        progressBar.setProgress(milliSecond);
        timeView.setText(text);
        // Set on every tick, so the done button follows canFinish and can be disabled again.
        doneButton.setEnabled(canFinish);
    }

    /**
     * Changes only the text and leaves progress and the done button as they are.
     */
    public void setTimeText(String text) {
        timeView.setText(text);
    }

    /**
     * Removes the click listeners; the views themselves stay bound.
     */
    public void release() {
        recordButton.setOnClickListener(null);
        doneButton.setOnClickListener(null);
        torchButton.setOnClickListener(null);
        switchButton.setOnClickListener(null);
    }
}

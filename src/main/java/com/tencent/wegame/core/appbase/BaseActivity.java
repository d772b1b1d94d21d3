package com.tencent.wegame.core.appbase;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * The screens' base: onPreCreate runs before the window is made, then the content hooks onCreate(),
 * onCreateContent() and initPlayer() run once, in that order.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        onPreCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && useCustomActionBar()) {
            // the page draws its own title bar
            actionBar.hide();
        }
        onCreate();
        onCreateContent();
        initPlayer();
    }

    protected void onPreCreate(Bundle savedInstanceState) {
    }

    public void onCreate() {
    }

    protected void onCreateContent() {
    }

    protected void initPlayer() {
    }

    /** The name reports use for this screen. */
    public String getPageName() {
        return getClass().getSimpleName();
    }

    public boolean useCustomActionBar() {
        return false;
    }

    public Context getContext() {
        return this;
    }
}

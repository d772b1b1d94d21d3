/*
 * Keeps the developer key taken from the init Bundle's appKey entry in a static field that
 * getDeveloperKey returns to any caller.
 */
package com.tencent.gameplayer.ghavplayer;

import android.content.Context;
import android.os.Bundle;

import com.tencent.gameplayer.ghavplayer.service.IPlayerInitializer;

public class YoutubePlayerInitializer implements IPlayerInitializer {

    /**
     * Shared across the process, and unchanged until onInit runs with a non-null bundle.
     */
    private static String YOUTUBE_DEVELOPER_KEY = "0";

    public static String getDeveloperKey() {
        return YOUTUBE_DEVELOPER_KEY;
    }

    @Override
    public void onInit(Context context, Bundle bundle) {

        if (bundle != null) {
            // 初始化YoutubeDeveloperKey
            YOUTUBE_DEVELOPER_KEY = bundle.getString("appKey");
        }
    }

}

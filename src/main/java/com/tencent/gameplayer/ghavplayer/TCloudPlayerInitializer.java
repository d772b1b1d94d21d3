/*
 * Sets the Tencent Cloud live SDK licence from URL and key entries in the init Bundle, doing
 * nothing when context or bundle is null.
 */
package com.tencent.gameplayer.ghavplayer;

import android.content.Context;
import android.os.Bundle;

import com.tencent.gameplayer.ghavplayer.service.IPlayerInitializer;
import com.tencent.rtmp.TXLiveBase;

public class TCloudPlayerInitializer implements IPlayerInitializer{
    @Override
    public void onInit(Context context, Bundle bundle) {
        if (context == null || bundle == null) {
            return;
        }

        // Missing entries default to empty strings, which are passed to setLicence as they are.
        String url = bundle.getString("TXCLOUD_VIDEO_LICENSE_URL", "");
        String key = bundle.getString("TXCLOUD_VIDEO_LICENSE_KEY", "");

        TXLiveBase.getInstance().setLicence(context, url, key);
    }
}

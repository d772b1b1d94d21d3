// Stand-in for the cloud video player SDK's VOD player (not served; a renderer): it decodes nothing. A started
// URL plays for a fixed length on the main looper's clock and reports what the real player reports
// to its listener: prepared (2013), loading (2007), loading end (2014) and play end (2006).
// Positions and the duration are in seconds; an .m3u8 URL offers three bitrates.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;

public class TXVodPlayer {

    private static final int PLAY_EVT_PLAY_END = 2006;
    private static final int PLAY_EVT_PLAY_LOADING = 2007;
    private static final int PLAY_EVT_VOD_PLAY_PREPARED = 2013;
    private static final int PLAY_EVT_VOD_LOADING_END = 2014;

    /** the length every video has here, in seconds */
    private static final float DURATION = 60f;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable end = () -> {
        playing = false;
        startedAt = -1;
        position = DURATION;
        notify(PLAY_EVT_PLAY_END);
    };
    private ITXVodPlayListener listener;
    private String url;
    private boolean autoPlay = true;
    private boolean playing;
    private boolean mute;
    private int bitrateIndex = -1;
    private float position;
    private long startedAt = -1;

    public TXVodPlayer(Context context) {
    }

    public void setConfig(TXVodPlayConfig config) {
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    public void enableHardwareDecode(boolean enable) {
    }

    public void setPlayerView(TXCloudVideoView view) {
    }

    public void setRenderMode(int mode) {
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /** 0 when the URL is taken, -1 when there is none to play. */
    public int startPlay(String url) {
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file:"))) {
            return -1;
        }
        stopPlay(true);
        this.url = url;
        position = 0;
        notify(PLAY_EVT_VOD_PLAY_PREPARED);
        notify(PLAY_EVT_PLAY_LOADING);
        notify(PLAY_EVT_VOD_LOADING_END);
        if (autoPlay) {
            run();
        }
        return 0;
    }

    /** A stopped player is back at the start. */
    public int stopPlay(boolean clearLastFrame) {
        pause();
        position = 0;
        url = null;
        return 0;
    }

    public void pause() {
        position = getCurrentPlaybackTime();
        handler.removeCallbacks(end);
        playing = false;
        startedAt = -1;
    }

    public void seek(float seconds) {
        boolean wasPlaying = playing;
        pause();
        position = Math.max(0, Math.min(seconds, DURATION));
        if (wasPlaying) {
            run();
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public float getCurrentPlaybackTime() {
        if (startedAt < 0) {
            return position;
        }
        return Math.min(DURATION, position + (SystemClock.uptimeMillis() - startedAt) / 1000f);
    }

    public float getDuration() {
        return url == null ? 0 : DURATION;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public ArrayList<TXBitrateItem> getSupportedBitrates() {
        ArrayList<TXBitrateItem> list = new ArrayList<>();
        if (url != null && url.endsWith(".m3u8")) {
            int[] bitrates = {4000, 800, 2000};
            for (int i = 0; i < bitrates.length; i++) {
                TXBitrateItem item = new TXBitrateItem();
                item.index = i;
                item.bitrate = bitrates[i];
                list.add(item);
            }
        }
        return list;
    }

    public void setBitrateIndex(int index) {
        bitrateIndex = index;
    }

    private void run() {
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        handler.postDelayed(end, (long) ((DURATION - position) * 1000));
    }

    private void notify(int event) {
        handler.post(() -> {
            if (listener != null) {
                listener.onPlayEvent(this, event, new Bundle());
            }
        });
    }
}

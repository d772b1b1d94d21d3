// Stand-in for the short-video SDK's recorder (not served; a camera device): it accepts the
// preview, camera, beauty and BGM calls and keeps their state. Recording is behind the licence
// check, which always refuses here, so startRecord answers -4 and no take is made.
package com.tencent.ugc;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXUGCRecord {

    private static final int START_RECORD_ERR_LICENCE_VERIFICATION_FAILED = -4;

    private static TXUGCRecord instance;

    private final TXUGCPartsManager partsManager = new TXUGCPartsManager();
    private TXRecordCommon.ITXVideoRecordListener listener;
    private TXCloudVideoView previewView;
    private boolean frontCamera;
    private boolean torchOn;
    private int zoom;
    private int speed;

    public static synchronized TXUGCRecord getInstance(Context context) {
        if (instance == null) {
            instance = new TXUGCRecord();
        }
        return instance;
    }

    public void setVideoRecordListener(TXRecordCommon.ITXVideoRecordListener listener) {
        this.listener = listener;
    }

    public void setHomeOrientation(int orientation) {
    }

    public void setRenderRotation(int rotation) {
    }

    public void setRecordSpeed(int speed) {
        this.speed = speed;
    }

    public int startCameraSimplePreview(TXRecordCommon.TXUGCSimpleConfig config, TXCloudVideoView view) {
        frontCamera = config.isFront;
        previewView = view;
        return 0;
    }

    public int startCameraCustomPreview(TXRecordCommon.TXUGCCustomConfig config, TXCloudVideoView view) {
        frontCamera = config.isFront;
        previewView = view;
        return 0;
    }

    public void stopCameraPreview() {
        previewView = null;
        torchOn = false;
    }

    public void setAspectRatio(int ratio) {
    }

    /**
     * This stub ignores the beauty level, while the SDK applies it to the camera preview.
     */
    public void setBeautyDepth(int style, int beauty, int whiteness, int ruddiness) {
    }

    public void setFaceScaleLevel(int level) {
    }

    public void setEyeScaleLevel(int level) {
    }

    public void setFilter(Bitmap filter) {
    }

    public boolean setGreenScreenFile(String path, boolean loop) {
        return path == null;
    }

    public void setMotionTmpl(String path) {
    }

    public void setFaceShortLevel(int level) {
    }

    public void setFaceVLevel(int level) {
    }

    public void setChinLevel(int level) {
    }

    public void setNoseSlimLevel(int level) {
    }

    /** -4 when the licence check refuses, as it always does here. */
    public int startRecord(String videoPath, String coverPath) {
        if (!TXUGCBase.getInstance().isLicenceValid()) {
            return START_RECORD_ERR_LICENCE_VERIFICATION_FAILED;
        }
        return -1;
    }

    /**
     * This stub returns 0 without calling onRecordComplete, whereas the SDK reports a finished
     * take through that callback.
     */
    public int stopRecord() {
        return 0;
    }

    public boolean pauseRecord() {
        return false;
    }

    public boolean resumeRecord() {
        return false;
    }

    public boolean switchCamera(boolean front) {
        frontCamera = front;
        torchOn = false;
        return previewView != null;
    }

    /** The torch works on the back camera only. */
    public boolean toggleTorch(boolean on) {
        if (frontCamera || previewView == null) {
            return false;
        }
        torchOn = on;
        return true;
    }

    /**
     * This stub gives a fixed 10, while the SDK reports the current camera's maximum zoom.
     */
    public int getMaxZoom() {
        return 10;
    }

    public boolean setZoom(int value) {
        zoom = Math.max(0, Math.min(value, getMaxZoom()));
        return previewView != null;
    }

    public void pauseBGM() {
    }

    public void stopBGM() {
    }

    public TXUGCPartsManager getPartsManager() {
        return partsManager;
    }

    public void release() {
        stopCameraPreview();
        listener = null;
    }
}

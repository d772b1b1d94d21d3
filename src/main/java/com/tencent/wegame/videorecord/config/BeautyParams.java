package com.tencent.wegame.videorecord.config;

import android.graphics.Bitmap;

/** Beauty and effect settings handed to the recorder; all off by default. */
public class BeautyParams {
    public int beautyStyle = 0;
    public int beautyLevel = 0;
    public int whitenessLevel = 0;
    public int ruddinessLevel = 0;
    public int faceScaleLevel = 0;
    public int eyeScaleLevel = 0;
    public Bitmap filter = null;
    public String greenScreenFile = null;
    public String motionTmpl = null;
    public int faceShortLevel = 0;
    public int faceVLevel = 0;
    public int chinLevel = 0;
    public int noseSlimLevel = 0;
}

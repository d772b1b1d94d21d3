/*
 * Per-playback settings as public mutable fields, defaulting to false and to empty strings, plus
 * one static table of quality names shared by every config.
 */
package com.tencent.gameplayer.ghavplayer.model;

/** 播放配置 */
public class PlayerConfig {

    /** 清晰度名称，依次为：未定义、流畅、标清、高清、超清、蓝光 */
    private static String[] qualityNames = new String[6];

    public boolean mute = false;
    public boolean autoPlay = false;
    public String definition = "";
    public String route = "";
    public String url = "";

    /**
     * Replaces the whole table with a new array, in parameter order.
     */
    public static void setQualityNames(String undefn, String msd, String sd, String hd, String shd, String fhd) {
        qualityNames = new String[] {undefn, msd, sd, hd, shd, fhd};
    }
}

/*
 * Carries one game's version record, deserialised by Gson with the JSON keys memory and storage
 * mapped to needRam and needRom, and Serializable so it can travel in fragment argument Bundles.
 */
package com.tencent.bootuphelper.logic;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class LaunchData implements Serializable {
    public String name;
    public String pkg;
    public String time;
    public String url;
    public int gameId;
    public String gameName;
    public int versionCode;
    public String versionName;

    @SerializedName("memory")
    public long needRam;
    @SerializedName("storage")
    public long needRom;

    public void processData() {
        // MB to B
        needRam *= 1024 * 1024;
        needRom *= 1024 * 1024;
    }
}

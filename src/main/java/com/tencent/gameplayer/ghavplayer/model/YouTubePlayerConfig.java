/*
 * Extends PlayerConfig with a start URL that is empty until set.
 */
package com.tencent.gameplayer.ghavplayer.model;

public class YouTubePlayerConfig extends PlayerConfig {
    public String startUrl = "";
}

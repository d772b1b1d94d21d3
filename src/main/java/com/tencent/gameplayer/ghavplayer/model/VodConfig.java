/*
 * Extends PlayerConfig with render and network settings and with a nested map of addresses keyed
 * first by group and then by definition, which findUrl looks up.
 */
package com.tencent.gameplayer.ghavplayer.model;

import java.util.HashMap;
import java.util.LinkedHashMap;

/** 点播配置：渲染模式、是否允许移动网络，以及按线路分组的清晰度和地址 */
public class VodConfig extends PlayerConfig {

    public int renderMode = 0;
    public boolean allowMobileNetwork = false;
    /** 线路 -> (清晰度 -> 地址) */
    public HashMap<String, LinkedHashMap<String, String>> definitionGroups = new HashMap<>();
    public String definitionGroup = "";

    /** 线路中该清晰度的地址，没有时为空串 */
    public String findUrl(String group, String definition) {
        LinkedHashMap<String, String> urls = definitionGroups.get(group);
        // A missing group or a missing definition both give an empty string instead of null; for
        // example, an existing group without that definition still returns an empty string.
        if (urls == null || !urls.containsKey(definition)) {
            return "";
        }
        return urls.get(definition);
    }
}

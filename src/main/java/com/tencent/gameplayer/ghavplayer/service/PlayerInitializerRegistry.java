/*
 * An eagerly built singleton that maps player types to initializers created once in its
 * constructor; every lookup for a type returns that same instance.
 */
package com.tencent.gameplayer.ghavplayer.service;

import com.tencent.gameplayer.ghavplayer.TCloudPlayerInitializer;
import com.tencent.gameplayer.ghavplayer.YoutubePlayerInitializer;
import com.tencent.gameplayer.ghavplayer.model.PlayerType;

import java.util.EnumMap;
import java.util.Map;

/** 各播放器类型的初始化器 */
public class PlayerInitializerRegistry {

    private static final PlayerInitializerRegistry INSTANCE = new PlayerInitializerRegistry();

    private final Map<PlayerType, IPlayerInitializer> initializers = new EnumMap<>(PlayerType.class);

    /**
     * Only two of the four types get an initializer, so getInitializer returns null for TYPE_TVK
     * and TYPE_TXCloud_Live.
     */
    private PlayerInitializerRegistry() {
        initializers.put(PlayerType.TYPE_TXCloud_Vod, new TCloudPlayerInitializer());
        initializers.put(PlayerType.TYPE_YouTuBe, new YoutubePlayerInitializer());
    }

    public static PlayerInitializerRegistry getInstance() {
        return INSTANCE;
    }

    public IPlayerInitializer getInitializer(PlayerType type) {
        return initializers.get(type);
    }
}

/*
 * Routes player SDK initialization by PlayerType to the IPlayerInitializer that
 * PlayerInitializerRegistry holds for that type. The appKey and debug flag are added to the Bundle
 * passed on, and each type handled is recorded in a static list. Both TXCloud types share one
 * dispatch, to the Vod initializer. A null context or an unmatched type does nothing.
 */
package com.tencent.gameplayer.ghavplayer;

import android.content.Context;
import android.os.Bundle;

import com.tencent.gameplayer.ghavplayer.model.PlayerType;
import com.tencent.gameplayer.ghavplayer.service.IPlayerInitializer;
import com.tencent.gameplayer.ghavplayer.service.PlayerInitializerRegistry;

import java.util.ArrayList;

/**
 * 初始化分发器
 */

public class PlayerInitDispatcher {

    /**
     * Shared by all callers. Only the TVK path skips duplicates; the YouTube and TXCloud paths add
     * again on each call, so entries can repeat.
     */
    private static ArrayList<PlayerType> registeredTypes = new ArrayList<>();

    private static void initTvk(Context context, String appKey, boolean isDebug, Bundle initData) {

        // The type is recorded after dispatch even when no initializer is registered for it.
        dispatchInit(PlayerType.TYPE_TVK, context, appKey, isDebug, initData);

        // 已经注册过了不需要再注册
        if(!registeredTypes.contains(PlayerType.TYPE_TVK))
            registeredTypes.add(PlayerType.TYPE_TVK);
    }

    /**
     * 初始化方法
     */
    public static void init(PlayerType type, Context context, String appKey, boolean isDebug, Bundle initData) {

        // Returns before anything is recorded; a null type instead makes the switch throw
        // NullPointerException.
        if (context == null)
            return;
            switch (type) {
                case TYPE_TVK:
                    initTvk(context, appKey, isDebug, initData);
                    break;
                case TYPE_TXCloud_Live:
                case TYPE_TXCloud_Vod:
                    initTxCloud(context, appKey, isDebug, initData);
                    break;
                case TYPE_YouTuBe:
                    initYouTube(context, appKey, isDebug, initData);
                    break;
                default:
                    break;
            }
    }

    // 初始化youtube
    private static void initYouTube(Context context, String appKey, boolean isDebug, Bundle initData) {

        // Recorded before dispatch, unlike TVK.
        registeredTypes.add(PlayerType.TYPE_YouTuBe);
        dispatchInit(PlayerType.TYPE_YouTuBe, context, appKey, isDebug, initData);
    }

    // 分发初始化命令至各个播放器的初始化器
    private static void dispatchInit(PlayerType type, Context context, String appKey, boolean isDebug, Bundle initData) {
        IPlayerInitializer initializer = PlayerInitializerRegistry.getInstance().getInitializer(type);
        // With no registered initializer nothing happens, though the caller still records the
        // type.
        if (initializer != null) {
            if (initData == null) {
                initData = new Bundle();
            }
            // A Bundle passed in is changed in place, and any existing appKey or debugEnable
            // entries are overwritten.
            initData.putString("appKey", appKey);
            initData.putBoolean("debugEnable", isDebug);
            initializer.onInit(context, initData);
        }
    }

    /**
     * Both TXCloud types are recorded, but only the Vod initializer receives the call.
     */
    private static void initTxCloud(Context context, String appKey, boolean isDebug, Bundle initData) {
        registeredTypes.add(PlayerType.TYPE_TXCloud_Live);
        registeredTypes.add(PlayerType.TYPE_TXCloud_Vod);
        dispatchInit(PlayerType.TYPE_TXCloud_Vod, context, appKey, isDebug, initData);
    }
}

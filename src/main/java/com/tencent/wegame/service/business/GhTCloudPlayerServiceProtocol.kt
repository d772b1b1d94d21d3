/*
 * Player service: initPlayer takes an app key, an oversea flag and a Bundle of extras;
 * createPlayer returns a TCloudPlayer and accepts a null activity.
 */
package com.tencent.wegame.service.business

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.tencent.wegame.player.TCloudPlayer
import core.service.router.registry.BaseServiceProtocol

/** 腾讯云播放器服务 */
interface GhTCloudPlayerServiceProtocol : BaseServiceProtocol {
    fun initPlayer(context: Context, appKey: String, isOversea: Boolean, bundle: Bundle)

    fun createPlayer(activity: Activity?): TCloudPlayer
}

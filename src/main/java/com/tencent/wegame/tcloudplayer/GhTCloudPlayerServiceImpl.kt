/*
 * Implements the cloud player service: initPlayer hands setup to the player library's dispatcher
 * with the cloud VOD player type, and createPlayer returns a fresh TCloudVodPlayer on every call.
 */
package com.tencent.wegame.tcloudplayer

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.tencent.gameplayer.ghavplayer.PlayerInitDispatcher
import com.tencent.gameplayer.ghavplayer.model.PlayerType
import com.tencent.wegame.player.TCloudPlayer
import com.tencent.wegame.service.business.GhTCloudPlayerServiceProtocol

class GhTCloudPlayerServiceImpl : GhTCloudPlayerServiceProtocol {

  override fun initPlayer(context: Context, appKey: String, isOversea: Boolean, bundle: Bundle) {
    PlayerInitDispatcher.init(PlayerType.TYPE_TXCloud_Vod, context, appKey, isOversea, bundle)
  }

  /**
   * The activity may be null; the returned player then passes null quality labels when it is
   * prepared.
   */
  override fun createPlayer(activity: Activity?): TCloudPlayer {
    return TCloudVodPlayer(activity)
  }
}

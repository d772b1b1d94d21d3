/*
 * Player module whose init hook registers a new GhTCloudPlayerServiceImpl in the service locator
 * under GhTCloudPlayerServiceProtocol when onInit runs.
 */
package com.tencent.wegame.tcloudplayer

import android.content.Context
import com.tencent.wegame.service.business.GhTCloudPlayerServiceProtocol
import core.service.router.module.PlayerModule
import core.service.router.registry.ServiceLocator

class GhTCloudPlayerModule : PlayerModule {

  override fun onInit(context: Context) {
    ServiceLocator.get().register(GhTCloudPlayerServiceProtocol::class.java, GhTCloudPlayerServiceImpl())
  }
}

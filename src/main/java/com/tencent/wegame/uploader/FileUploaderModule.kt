/*
 * Module init hook that registers a new FileUploaderService in the service locator under
 * FileUploaderServiceProtocol when onInit runs.
 */
package com.tencent.wegame.uploader

import android.content.Context
import com.tencent.wegame.upload.FileUploaderServiceProtocol
import core.service.router.module.PlayerModule
import core.service.router.registry.ServiceLocator

class FileUploaderModule: PlayerModule {

  override fun onInit(context: Context) {
    ServiceLocator.get().register(FileUploaderServiceProtocol::class.java, FileUploaderService())
  }
}

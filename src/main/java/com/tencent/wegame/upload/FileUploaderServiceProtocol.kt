/*
 * Service contract for uploads: uploadImages sends a list of image paths with content and an appId
 * and reports through an UploadCallback, while uploadFile uploads one file and returns its
 * UploadTask handle.
 */
package com.tencent.wegame.upload

import android.content.Context
import com.tencent.wegame.service.business.upload.UploadCallback
import com.tencent.wegame.service.business.upload.UploadResult
import com.tencent.wegame.service.business.upload.UploadTask
import core.service.router.registry.BaseServiceProtocol

interface FileUploaderServiceProtocol : BaseServiceProtocol {

  fun uploadImages(context: Context, content: String, pathList: MutableList<String>,
      appId: String, callback: UploadCallback<UploadResult>)

  fun uploadFile(context: Context, file: String, callback: UploadTask.Callback): UploadTask

}

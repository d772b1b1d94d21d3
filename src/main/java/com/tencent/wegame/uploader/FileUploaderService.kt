/*
 * Implements the uploader service: image uploads go straight to an ImageUploader, while
 * single-file uploads go through a UgcVideoUploader. When the context can host a permission
 * request, the file upload waits for read-storage permission and shows a toast if it is denied;
 * otherwise it uploads at once. The uploader is returned right away in every case, before any
 * permission result arrives.
 */
package com.tencent.wegame.uploader

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.wegame.framework.common.resource.ResourceUtil
import com.tencent.wegame.service.business.upload.UploadCallback
import com.tencent.wegame.service.business.upload.UploadResult
import com.tencent.wegame.service.business.upload.UploadTask
import com.tencent.wegame.upload.FileUploaderServiceProtocol
import com.tencent.wegame.uploader.image.ImageUploader
import com.tencent.wegame.uploader.ugc_video.UgcVideoUploader
import io.reactivex.functions.Consumer

class FileUploaderService : FileUploaderServiceProtocol {
  @SuppressLint("CheckResult")
  override fun uploadImages(context: Context, content: String, pathList: MutableList<String>,
      appId: String, callback: UploadCallback<UploadResult>) {
    ImageUploader(context, pathList, content, appId, callback).upload()
  }

  @SuppressLint("CheckResult")
  override fun uploadFile(context: Context, file: String, callback: UploadTask.Callback): UploadTask {
    // Stays null when the context is neither a FragmentActivity nor a Fragment, for example an
    // application context.
    var rxPermission: RxPermissions? = null
    if (context is FragmentActivity) {
      rxPermission = RxPermissions(context)
    }
    if ((context as Any) is Fragment) {
      rxPermission = RxPermissions(context as Fragment)
    }
    val uploader = UgcVideoUploader(context)
    // Without a host for the permission request the upload starts directly
    if (rxPermission != null) {
      // On denial only the toast is shown: the file is not uploaded and the callback is not
      // invoked from here.
      rxPermission.request(Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(Consumer<Boolean> {
        if (it) {
          startUpload(file, callback, uploader)
        } else {
          Toast.makeText(context.applicationContext,
              ResourceUtil.getString(UploaderResourceIds.file_uploader_service), Toast.LENGTH_LONG).show()
        }
      })
    } else {
      startUpload(file, callback, uploader)
    }

    // The caller gets the task handle even while the permission request is still pending.
    return uploader
  }

  private fun startUpload(file: String, callback: UploadTask.Callback, uploader: UploadTask) {
    uploader.upload(file, callback)
  }
}

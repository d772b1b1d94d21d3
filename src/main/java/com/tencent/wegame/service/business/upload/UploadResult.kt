/*
 * Success means no failed path, so an empty batch counts as a success.
 */
package com.tencent.wegame.service.business.upload

/** 批量上传结果：已上传文件的地址（按路径顺序）和失败的路径 */
class UploadResult {
    val urls: MutableList<String> = ArrayList()
    val failedPaths: MutableList<String> = ArrayList()
    var errorMsg: String = ""

    fun isSuccess() = failedPaths.isEmpty()
}

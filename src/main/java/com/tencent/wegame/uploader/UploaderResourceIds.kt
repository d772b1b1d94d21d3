/*
 * Holds the string resource id file_uploader_service under this object.
 */
package com.tencent.wegame.uploader

import com.tencent.wegame.R

object UploaderResourceIds {
    val file_uploader_service = R.string.file_uploader_service
}

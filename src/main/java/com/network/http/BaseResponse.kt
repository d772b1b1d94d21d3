package com.network.http

/** Fields every backend answer carries: result 0 is success, errmsg tells why not. */
open class BaseResponse {
    @JvmField
    var result: Int = 0

    @JvmField
    var errmsg: String? = null
}

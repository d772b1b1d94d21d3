package com.network.http

import app.im.common.CachePolicy
import lib.net.request.NetworkRequests
import retrofit2.Call

/** Runs a call under a cache policy, through NetworkRequests. */
object HttpHelper {
    fun <T> request(call: Call<T>, policy: CachePolicy, callback: HttpCallback<T>) {
        NetworkRequests.instance.execute(call, policy, callback)
    }
}

/*
 * Adapts NetworkRequests' Callback to the abstract HttpCallback. A success is passed through
 * Class.cast against the caller's type before it is handed on; any failure is sent on with a
 * Throwable attached.
 */
package lib.network.cache

import app.im.common.CachePolicy
import lib.net.request.Callback
import lib.net.request.NetworkRequests
import okhttp3.Request
import retrofit2.Call

/** Runs a call under a cache policy, kept under the caller's key, through NetworkRequests. */
object CacheHttp {

    fun <T> request(call: Call<T>, policy: CachePolicy, callback: HttpCallback<T>, type: Class<T>, key: String) {
        NetworkRequests.instance.execute(call, policy, object : Callback<T> {
            override fun onSuccess(call: Call<T>, response: T) = callback.onResponse(call, type.cast(response)!!)

            // HttpCallback requires a non-null Throwable, so HTTP and business failures, which
            // carry none, get an Exception that holds errMsg.
            override fun onFailure(call: Call<T>, errCode: Int, errMsg: String, error: Throwable?) =
                callback.onFailure(call, errCode, errMsg, error ?: Exception(errMsg))
        }, key)
    }

    fun buildCacheKey(request: Request, extra: String) = NetworkRequests.cacheKey(request, extra)
}

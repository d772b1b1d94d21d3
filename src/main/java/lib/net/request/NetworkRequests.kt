/*
 * Executes a Retrofit call under a CachePolicy and answers through the app's Callback. Every
 * policy except NetworkOnly first looks in one in-memory map shared by all callers through the
 * single instance; CacheOnly stops there. The network path reports HTTP errors, non-zero
 * BaseResponse results and transport failures as failures. Only a body that passes both checks is
 * stored under the key.
 */
package lib.net.request

import app.im.common.CachePolicy
import com.network.http.BaseResponse
import okhttp3.Request
import okio.Buffer
import retrofit2.Call
import retrofit2.Response
import java.util.concurrent.ConcurrentHashMap

/**
 * Runs a Retrofit call under a cache policy. Successful answers are kept in memory under the
 * request's key; a cached answer is delivered first for CacheOnly and CacheThenNetwork.
 */
class NetworkRequests private constructor() {

    private val cache = ConcurrentHashMap<String, Any>()

    fun <T> execute(call: Call<T>, policy: CachePolicy, callback: Callback<T>) {
        // The default key comes from the request alone, with an empty extra part, so calls with
        // the same method, URL and body share one entry.
        execute(call, policy, callback, cacheKey(call.request(), ""))
    }

    fun <T> execute(call: Call<T>, policy: CachePolicy, callback: Callback<T>, key: String) {
        // Under CacheThenNetwork a hit makes the callback fire twice: once here, synchronously,
        // with the cached value, then again with the network answer. A miss reports nothing and
        // falls through to the network.
        if (policy != CachePolicy.NetworkOnly) {
            @Suppress("UNCHECKED_CAST")
            val cached = cache[key] as T?
            if (cached != null) {
                callback.onSuccess(call, cached)
            } else if (policy == CachePolicy.CacheOnly) {
                callback.onFailure(call, ERR_NO_CACHE, "no cached data", null)
            }
            if (policy == CachePolicy.CacheOnly) {
                return
            }
        }
        call.enqueue(object : retrofit2.Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                val body = response.body()
                when {
                    // A non-2xx status or an empty body reports the HTTP code and message, and
                    // nothing is cached.
                    !response.isSuccessful || body == null ->
                        callback.onFailure(call, response.code(), response.message(), null)
                    // A BaseResponse with a non-zero result is a business error; for example,
                    // result 5 is reported as errCode 5 with errmsg, or an empty string when
                    // errmsg is null.
                    body is BaseResponse && body.result != 0 ->
                        callback.onFailure(call, body.result, body.errmsg ?: "", null)
                    else -> {
                        // The cache is written before onSuccess, so a callback that executes the
                        // same key again already finds the new value.
                        cache[key] = body
                        callback.onSuccess(call, body)
                    }
                }
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                // Transport failures use ERR_NETWORK (-1) and fall back to toString() when the
                // throwable has no message.
                callback.onFailure(call, ERR_NETWORK, t.message ?: t.toString(), t)
            }
        })
    }

    companion object {
        const val ERR_NETWORK = -1
        const val ERR_NO_CACHE = -2

        @JvmField
        val instance = NetworkRequests()

        /** Method, URL, body and the caller's extra part. */
        @JvmStatic
        fun cacheKey(request: Request, extra: String): String {
            val body = Buffer()
            // The body is copied into a fresh buffer so that POST content becomes part of the key.
            // A request without a body leaves an empty slot between the URL and the extra part.
            request.body()?.writeTo(body)
            return request.method() + " " + request.url() + " " + body.readUtf8() + " " + extra
        }
    }
}

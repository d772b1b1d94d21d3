/*
 * Abstract callback for CacheHttp.request; unlike the underlying Callback, its failure always
 * receives a Throwable.
 */
package lib.network.cache

import retrofit2.Call

/** CacheHttp.request 的回调，在主线程 */
abstract class HttpCallback<T> {
    abstract fun onResponse(call: Call<T>, response: T)

    abstract fun onFailure(call: Call<T>, errorCode: Int, msg: String, t: Throwable)
}

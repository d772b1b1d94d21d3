package lib.net.request

import retrofit2.Call

/** Answer of NetworkRequests.execute, on the main thread. */
interface Callback<T> {
    fun onSuccess(call: Call<T>, response: T)

    fun onFailure(call: Call<T>, errCode: Int, errMsg: String, error: Throwable?)
}

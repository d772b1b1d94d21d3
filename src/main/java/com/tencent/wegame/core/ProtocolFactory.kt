package com.tencent.wegame.core

import com.tencent.wegame.R
import com.tencent.wegame.core.utils.thread.MainThread
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Retrofit for a backend group. Every group is served from the base URL setting
 * (R.string.server_base_url), unless baseUrl is set.
 */
object ProtocolFactory {

    enum class ProtocolType { PROFILE }

    enum class Group { GAME_HELPER }

    @JvmStatic
    var baseUrl: String? = null
        set(value) {
            field = value
            retrofit = null
        }

    private var retrofit: Retrofit? = null

    @JvmStatic
    fun get(type: ProtocolType): Retrofit = retrofit()

    @Synchronized
    fun retrofit(): Retrofit {
        return retrofit ?: Retrofit.Builder()
            .baseUrl(baseUrl ?: AppContext.get().getString(R.string.server_base_url))
            .addConverterFactory(GsonConverterFactory.create())
            // answers arrive on the main thread, as on a device
            .callbackExecutor { MainThread.post(it) }
            .build()
            .also { retrofit = it }
    }
}

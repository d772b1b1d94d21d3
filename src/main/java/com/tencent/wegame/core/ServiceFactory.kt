package com.tencent.wegame.core

import retrofit2.Retrofit

/** Retrofit for a backend group, from ProtocolFactory. */
object ServiceFactory {
    @JvmStatic
    fun create(group: ProtocolFactory.Group): Retrofit = ProtocolFactory.retrofit()
}

/*
 * Builds the per-session preference key names for autoplay on Wi-Fi and on mobile data, suffixing
 * each with the session id fetched from the service locator.
 */
package com.tencent.wegame.autoplay

import com.tencent.wegamex.service.business.SessionServiceProtocol
import core.service.router.registry.ServiceLocator

object AutoPlayKeys {

    private fun getSessionId(): String {
        return ServiceLocator.get(SessionServiceProtocol::class.java).getSessionId()
    }

    fun wifiKey(): String {
        return "AutoPlayInWifi_${getSessionId()}"
    }

    fun mobileKey(): String {
        return "AutoPlayInMobile_${getSessionId()}"
    }
}

/*
 * Looks up the session service on every call to answer login questions: with no service
 * registered, isReady returns false and isBusy returns true.
 */
package com.tencent.wegamex.service.business.status

import com.tencent.wegamex.service.business.SessionServiceProtocol
import core.service.router.registry.ServiceLocator

class SessionStatus {

    private fun session(): SessionServiceProtocol? = ServiceLocator.get(SessionServiceProtocol::class.java)

    /** 已登录 */
    fun isReady(): Boolean {
        return session()?.isLoggedIn() == true
    }

    /** 鉴权尚未有结果 */
    fun isBusy() : Boolean {
        return session()?.getAuthStat()?.value == null
    }
}

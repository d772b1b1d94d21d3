/*
 * Declares the session service that is looked up through ServiceLocator, with getters for the
 * token, ticket and cookies, the user and room ids, and the login state. Plain getters return
 * current values, while getAuthStat, observeLoggedIn and observeUserId expose changes as LiveData.
 */
package com.tencent.wegamex.service.business

import androidx.lifecycle.LiveData
import core.service.router.registry.BaseServiceProtocol

interface SessionServiceProtocol : BaseServiceProtocol {

    fun clearSession()

    /**
     * 用户凭证
     */
    fun getToken(): String
    fun refreshTicket()
    fun getTicket(): String

    /**
     * 用户昵称
     */
    fun getUserName():String

    fun getOpenId(): String

    fun getAppId(): String

    fun getGuestId(): String

    /**
     * 房间id
     */
    fun getRoomId(): String

    fun getSessionId(): String

    fun getCookies(): Map<String, ByteArray>

    fun updateCredentials(cookie: ByteArray, cookies: Map<String, ByteArray>)
    fun getCookie(): ByteArray
    fun getLoginType(): Int
    /**
     * 获取登录完成时间戳
     */
    fun getLoginTime(): Long
    /**
     * 鉴权状态，0提示游客登录成功，1表示登录成功，2表示ticket刷新成功
     */
    fun getAuthStat(): LiveData<AuthState>

    /**
     * Before getAuthStat holds any of these values it holds null, and SessionStatus.isBusy reads
     * that null as authentication still pending.
     */
    enum class AuthState {
        GUEST_SUCCESS,
        LOGIN_SUCCESS,
        TICKET_SUCCESS
    }

    /**
     * 登录状态
     */
    fun isLoggedIn(): Boolean

    fun logout()

    fun observeLoggedIn(): LiveData<Boolean>

    fun observeUserId(): LiveData<String>

    fun getUserId(): String
}

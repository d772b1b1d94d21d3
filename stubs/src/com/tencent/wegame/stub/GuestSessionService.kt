// Stand-in for the sign-in service behind SessionServiceProtocol: a guest session whose ids are kept
// in the app's settings (SharedPreferences). It signs in as a guest when created.
package com.tencent.wegame.stub

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.tencent.wegame.R
import com.tencent.wegamex.service.business.SessionServiceProtocol
import com.tencent.wegamex.service.business.SessionServiceProtocol.AuthState
import java.util.UUID

class GuestSessionService(private val context: Context) : SessionServiceProtocol {

    private val prefs = context.getSharedPreferences("guest_session", Context.MODE_PRIVATE)
    private val authStat = MutableLiveData<AuthState>()
    private val loggedIn = MutableLiveData(false)
    private val userId = MutableLiveData("")

    init {
        val guestId = prefs.getString(GUEST_ID, null) ?: UUID.randomUUID().toString()
        prefs.edit().putString(GUEST_ID, guestId)
            .putString(SESSION_ID, UUID.randomUUID().toString())
            .putString(TICKET, UUID.randomUUID().toString())
            .putLong(LOGIN_TIME, System.currentTimeMillis())
            .apply()
        loggedIn.value = true
        userId.value = guestId
        authStat.value = AuthState.GUEST_SUCCESS
    }

    override fun clearSession() {
        prefs.edit().remove(SESSION_ID).remove(TICKET).remove(LOGIN_TIME).apply()
    }

    override fun getToken(): String = getTicket()

    override fun refreshTicket() {
        if (isLoggedIn()) {
            prefs.edit().putString(TICKET, UUID.randomUUID().toString()).apply()
            authStat.value = AuthState.TICKET_SUCCESS
        }
    }

    override fun getTicket(): String = prefs.getString(TICKET, "")!!

    override fun getUserName(): String = "Guest"

    override fun getOpenId(): String = getGuestId()

    override fun getAppId(): String = context.getString(R.string.app_id)

    override fun getGuestId(): String = prefs.getString(GUEST_ID, "")!!

    override fun getRoomId(): String = ""

    override fun getSessionId(): String = prefs.getString(SESSION_ID, "")!!

    override fun getCookies(): Map<String, ByteArray> = emptyMap()

    override fun updateCredentials(cookie: ByteArray, cookies: Map<String, ByteArray>) {}

    override fun getCookie(): ByteArray = ByteArray(0)

    override fun getLoginType(): Int = 0

    override fun getLoginTime(): Long = prefs.getLong(LOGIN_TIME, 0)

    override fun getAuthStat(): LiveData<AuthState> = authStat

    override fun isLoggedIn(): Boolean = loggedIn.value == true

    override fun logout() {
        clearSession()
        loggedIn.value = false
        userId.value = ""
    }

    override fun observeLoggedIn(): LiveData<Boolean> = loggedIn

    override fun observeUserId(): LiveData<String> = userId

    override fun getUserId(): String = if (isLoggedIn()) getGuestId() else ""

    private companion object {
        const val GUEST_ID = "guest_id"
        const val SESSION_ID = "session_id"
        const val TICKET = "ticket"
        const val LOGIN_TIME = "login_time"
    }
}

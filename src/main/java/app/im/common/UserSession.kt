/*
 * Holds the current user id, readable anywhere but settable only here.
 */
package app.im.common

/**
 * 用户会话管理
 */
object UserSession {
    var userId: String = ""
        private set
}

/*
 * Hands out an AppConfig whose two accessors give the chat-room switch and the app name.
 */
package com.tencent.wegame.service.business

import core.service.router.registry.BaseServiceProtocol

/** 应用配置 */
interface ConfigServiceProtocol : BaseServiceProtocol {
    fun getAppConfig(): AppConfig

    interface AppConfig {
        /** 是否开放组织聊天室 */
        fun isRoomValid(): Boolean

        fun getAppName(): String
    }
}

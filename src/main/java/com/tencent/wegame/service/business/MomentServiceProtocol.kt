package com.tencent.wegame.service.business

import android.content.Context
import core.service.router.registry.BaseServiceProtocol

/** 社区 */
interface MomentServiceProtocol : BaseServiceProtocol {
    /** 打开游戏组织的聊天室页面 */
    fun openOrgChatRoom(context: Context, appId: String, gameName: String, discussionNum: Int)
}

package com.tencent.wg.im.conversation.entity

/**
 * 会话列表返回结果
 *
 */
class ConversationResult(
    val code: Int,
    errorMsg: String?,
    more: Boolean,
    val superConversationList: List<SuperConversation>)

/*
 * Models an entry in the conversation list. Gson SerializedName annotations map its JSON field
 * names, and it keeps a cached summary of the latest message for display and ordering.
 * setLastMsgInfo passes the new message and this conversation to a globally registered message
 * listener. When no listener is registered, it instead copies the message's id, sequence, sender,
 * time, description and status into the lastMsg fields itself.
 */
package com.tencent.wg.im.conversation.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import app.im.common.MessageListenerHolder
import com.tencent.wg.im.message.entity.SuperMessage

@Keep
open class SuperConversation {
    /**状态**/
    var lastMsgStatus: Int = 0
    var extr1: String = ""
    var extr2: String = ""
    var extr3: String = ""

    @SerializedName("session_id")
    var id: String = "" //会话id
    @SerializedName("session_type")
    var type: Int = 0//会话type
    @SerializedName("bind_type")
    var contactBindType: Int =
            0
    @SerializedName("session_name")
    var name: String = ""//会话名
    @SerializedName("session_icon")
    var icon: String = ""//会话icon
    @SerializedName("contact_id")
    var contactId: String = ""//对应联系人id
    var lastMsgId: Long = 0
    var lastMsgSeq: Long = 0
    @SerializedName("lastest_msg")
    var lastMsg: SuperMessage? = null //最新一条消息
    var lastMsgSenderId: String = ""//最新消息发送者
    /**
     * LastMsgTimeDescComparator reads this value to put the newest conversation first.
     */
    var lastMsgTime: Long = 0 //最新消息的发送时间，用作排序
    var isOpen: Boolean = false//是否被打开过
    @SerializedName("unread_num")
    var unReadNum: Int = 0
    var isTop: Int = 0
    var superContactId: String = "" //超级会话使用联系人id
    var muteNotice: Int = 0
    var memberNum: Int = 0
    var lastMsgDec: String = "" //最后一条消息描述
    var draftContent: String = ""//草稿

    /**构造函数**/
    constructor() {}

    constructor(id: String) {
        this.id = id
    }

    /**设置最后一条消息**/
    fun setLastMsgInfo(value: SuperMessage) {
        // When a listener is present, this method writes none of the lastMsg fields.
        if (MessageListenerHolder.messageListener != null) {
            MessageListenerHolder.messageListener!!.onMessageUpdated(value,
                this)
        } else {
            // This path does not set lastMsg itself.
            lastMsgId = value.id
            lastMsgSeq = value.sequence
            lastMsgSenderId = value.senderId
            lastMsgTime = value.createTime
            lastMsgDec = value.descForConversation
            lastMsgStatus = value.status
        }
    }
}

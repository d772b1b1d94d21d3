/*
 * Open so that message types can extend it; @Keep keeps shrinkers from removing or renaming it.
 */
package com.tencent.wg.im.message.entity

import androidx.annotation.Keep

/** 消息：会话列表展示最后一条消息所需的字段 */
@Keep
open class SuperMessage {
    var id: Long = 0
    var sequence: Long = 0
    var senderId: String = ""
    var createTime: Long = 0
    var descForConversation: String = ""
    var status: Int = 0
}

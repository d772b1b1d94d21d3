/*
 * Orders conversations newest first by lastMsgTime: a conversation with time 200 sorts before one
 * with time 100, and equal times compare as 0.
 */
package com.tencent.wg.im.conversation.entity

import java.util.Comparator

/**
 * 最后一条消息的时间降序排序
 */
class LastMsgTimeDescComparator : Comparator<SuperConversation> {
    override fun compare(o1: SuperConversation, o2: SuperConversation): Int {
        return if (o1.lastMsgTime < o2.lastMsgTime) {
            1
        } else if (o1.lastMsgTime > o2.lastMsgTime) {
            -1
        } else 0
    }
}

package com.tencent.wegame.publish.moment

import android.content.Context
import com.tencent.wegame.publish.common.present.VoteCard
import com.tencent.wegame.publish.moment.type.CategoryTag

/** 一条动态的发布信息 */
class MomentPublishInfo(
    val context: Context,
    val userId: String,
    val content: String,
    val gameId: Int,
    val topics: MutableList<String>,
    val voteCard: VoteCard?,
    val categoryTag: CategoryTag?
)

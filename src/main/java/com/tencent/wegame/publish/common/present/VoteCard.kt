package com.tencent.wegame.publish.common.present

/** 投票卡片：游戏和选项 */
class VoteCard(val gameId: Int, val options: List<String>)

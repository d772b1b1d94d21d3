/*
 * Four player kinds, used as keys by PlayerInitializerRegistry.
 */
package com.tencent.gameplayer.ghavplayer.model;

public enum PlayerType {
    TYPE_TVK,
    TYPE_TXCloud_Live,
    TYPE_TXCloud_Vod,
    TYPE_YouTuBe
}

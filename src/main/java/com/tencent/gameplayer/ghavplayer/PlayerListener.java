/*
 * Declares no methods, so implementers take on no obligations.
 */
package com.tencent.gameplayer.ghavplayer;

public interface PlayerListener {
}

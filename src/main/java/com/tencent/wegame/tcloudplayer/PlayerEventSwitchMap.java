package com.tencent.wegame.tcloudplayer;

import com.tencent.gameplayer.ghavplayer.event.PlayerEvent;

// Lookup table for switch statements over PlayerEvent: ordinal -> case index
public final class PlayerEventSwitchMap {
    /**
     * Sized by PlayerEvent.values(), so every ordinal has a slot. Ordinals not set below stay 0,
     * which is the default branch.
     */
    public static final int[] $SwitchMap$com$tencent$gameplayer$ghavplayer$event$PlayerEvent = new int[PlayerEvent.values().length];

    static {
        // Unguarded: if a constant named here is renamed or removed, class initialisation fails.
        $SwitchMap$com$tencent$gameplayer$ghavplayer$event$PlayerEvent[PlayerEvent.VideoPlayerDestroy.ordinal()] = 1;
        $SwitchMap$com$tencent$gameplayer$ghavplayer$event$PlayerEvent[PlayerEvent.VideoPlayComplete.ordinal()] = 2;
        $SwitchMap$com$tencent$gameplayer$ghavplayer$event$PlayerEvent[PlayerEvent.VideoPrepared.ordinal()] = 3;
        $SwitchMap$com$tencent$gameplayer$ghavplayer$event$PlayerEvent[PlayerEvent.VideoPlayLoadFinish.ordinal()] = 4;
        $SwitchMap$com$tencent$gameplayer$ghavplayer$event$PlayerEvent[PlayerEvent.VideoPlayLoading.ordinal()] = 5;
        $SwitchMap$com$tencent$gameplayer$ghavplayer$event$PlayerEvent[PlayerEvent.VideoPlayError.ordinal()] = 6;
        $SwitchMap$com$tencent$gameplayer$ghavplayer$event$PlayerEvent[PlayerEvent.VideoPlayStart.ordinal()] = 7;
    }
}

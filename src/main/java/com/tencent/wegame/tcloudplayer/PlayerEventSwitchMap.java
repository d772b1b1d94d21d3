package com.tencent.wegame.tcloudplayer;

import com.tencent.gameplayer.ghavplayer.event.EventType;

// Lookup table for switch statements over EventType: ordinal -> case index
public final class PlayerEventSwitchMap {
    /**
     * Sized by EventType.values(), so every ordinal has a slot. Ordinals not set below stay 0,
     * which is the default branch.
     */
    public static final int[] $SwitchMap$com$tencent$gameplayer$ghavplayer$event$EventType = new int[EventType.values().length];

    static {
        // Unguarded: if a constant named here is renamed or removed, class initialisation fails.
        $SwitchMap$com$tencent$gameplayer$ghavplayer$event$EventType[EventType.VideoPlayerDestroy.ordinal()] = 1;
        $SwitchMap$com$tencent$gameplayer$ghavplayer$event$EventType[EventType.VideoPlayComplete.ordinal()] = 2;
        $SwitchMap$com$tencent$gameplayer$ghavplayer$event$EventType[EventType.VideoPrepared.ordinal()] = 3;
        $SwitchMap$com$tencent$gameplayer$ghavplayer$event$EventType[EventType.VideoPlayLoadFinish.ordinal()] = 4;
        $SwitchMap$com$tencent$gameplayer$ghavplayer$event$EventType[EventType.VideoPlayLoading.ordinal()] = 5;
        $SwitchMap$com$tencent$gameplayer$ghavplayer$event$EventType[EventType.VideoPlayError.ordinal()] = 6;
        $SwitchMap$com$tencent$gameplayer$ghavplayer$event$EventType[EventType.VideoPlayStart.ordinal()] = 7;
    }
}

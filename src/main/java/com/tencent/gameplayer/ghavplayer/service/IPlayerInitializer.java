/*
 * A single initialization hook that receives a Context and a Bundle of arguments.
 */
package com.tencent.gameplayer.ghavplayer.service;

import android.content.Context;
import android.os.Bundle;

public interface IPlayerInitializer {
    void onInit(Context context, Bundle bundle);
}

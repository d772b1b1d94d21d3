package com.tencent.wegame.cloudplayer.log;

import lib.framework.common.log.Logger;

/** The player module's log, read as CloudPlayerLogger.INSTANCE. */
public class CloudPlayerLogger extends Logger {
    public static final CloudPlayerLogger INSTANCE = new CloudPlayerLogger();
}

package lib.sdk.debug.log;

import lib.framework.common.log.Logger;

/** The app's log under the name the SDK-side callers use. */
public class Log extends Logger {
}

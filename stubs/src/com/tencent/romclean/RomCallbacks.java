// Stand-in for the cleaner SDK's callback types (not served): the storage cleaner's callbacks.
package com.tencent.romclean;

import lib.sdk.clean.RomCleaner;

public final class RomCallbacks {

    public interface ScanCallback extends RomCleaner.ScanCallback {
    }

    public interface CleanCallback extends RomCleaner.CleanCallback {
    }
}

package app.base.clean;

import lib.sdk.clean.RamCleaner;

/** A clean run by the cleaner SDK. */
public class CleanTask {

    /** The RAM cleaner's callback, read as scanned and cleaned bytes. */
    public interface CleanCallback extends RamCleaner.Callback {
        void onSuccess(long scanned, long cleaned);

        @Override
        default void onCleaned(long cleanedRam, long remainedRam) {
            onSuccess(cleanedRam, remainedRam);
        }
    }
}

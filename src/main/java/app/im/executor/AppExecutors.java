/*
 * Eagerly creates one shared instance that owns a cached thread pool and exposes it only through
 * the narrower Executor type.
 */
package app.im.executor;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The app's background thread pool. */
public class AppExecutors {

    private static final AppExecutors INSTANCE = new AppExecutors();

    /**
     * A cached pool starts threads on demand and reuses idle ones.
     */
    private final ExecutorService background = Executors.newCachedThreadPool();

    protected AppExecutors() {}

    public static AppExecutors getInstance() {
        return INSTANCE;
    }

    public Executor backgroundExecutor() {
        return background;
    }
}

/*
 * Sets up, at process start, a one-thread executor and the shared ad state: onCreate stores the
 * tracker configuration and the ad manager in AdsManager's static fields, then lets the manager
 * initialise with this application.
 */
package com.valtavik.library.common;

import android.app.Application;

import ads.AdsConfig;
import ads.AdsManager;
import ads.AdsProvider;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Base application: one background executor for the databases and tasks, and the ad manager and
 * ad configuration that the concrete application supplies.
 */
public abstract class AbstractGameApplication extends Application {

    /**
     * One worker, so database tasks run one after the other.
     */
    public final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 30L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());

    public abstract AdsProvider createAdManager();

    public abstract AdsConfig createTracker();

    @Override
    public void onCreate() {
        super.onCreate();
        // With core timeout allowed, the single worker stops after 30 idle seconds and is started
        // again for the next task, so an idle app keeps no thread.
        executor.allowCoreThreadTimeOut(true);
        // createTracker runs before createAdManager, so AdsManager.config is already set when the
        // manager is built and initialised.
        AdsManager.config = createTracker();
        AdsManager.adsManager = createAdManager();
        AdsManager.adsManager.initApp(this);
    }

    /**
     * Drops the cancelled tasks still queued on the executor.
     */
    public final void releaseResources() {
        executor.purge();
    }
}

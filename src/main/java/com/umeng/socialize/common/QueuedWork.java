/*
 * Runs work on the main thread or in the background; the serial choice in runInBack keeps queued
 * tasks in order on one thread.
 */
package com.umeng.socialize.common;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class QueuedWork {
    private static final ExecutorService serial = Executors.newSingleThreadExecutor();
    private static final ExecutorService pool = Executors.newCachedThreadPool();

    public static void runInMain(Runnable task) {
        // Posts rather than runs, so the task runs later on the main thread, even when this is
        // called from it.
        new Handler(Looper.getMainLooper()).post(task);
    }

    /** inOrder: on the one background thread, after the work queued there before; else at once on a thread of its own. */
    public static void runInBack(Runnable task, boolean inOrder) {
        (inOrder ? serial : pool).execute(task);
    }
}

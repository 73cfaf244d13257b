package net.zallario;

import common.DispatchRunnable;
import common.IllegalUseException;

import app.environment.events.StateManager;
import app.state.StateHolder;
import transport.BatchUploader;

import internal.Intrinsics;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;

import environment.EnvironmentClient;

/**
 * Single-use: once stop() has run, no later stop succeeds.
 */
public final class UploadCoordinator {
    public BatchUploader scheduler;
    public StateManager uploadRequest;
    public final long intervalMillis;
    public final StateHolder store;
    public final AtomicBoolean stopped = new AtomicBoolean(false);
    public EnvironmentClient retryPolicy;

    public UploadCoordinator(Context context, long intervalMillis) {
        Intrinsics.e(context, "context");
        this.intervalMillis = intervalMillis;
        // Upper bound is four times the base interval, e.g. 30000 ms gives 120000 ms.
        this.maxIntervalMillis = 4 * intervalMillis;
        this.running = new AtomicBoolean(false);
        new Handler(Looper.getMainLooper());
        this.store = new StateHolder(context, 1);
        this.workerThread = new HandlerThread("sample-net-handler", 10);
        this.uploadTask = new DispatchRunnable(3, this);
    }
    public final AtomicBoolean running;
    public final HandlerThread workerThread;
    public final DispatchRunnable uploadTask;

    public final long maxIntervalMillis;

    public final void stop() {
        // stopped is set before running is checked, so stopping a coordinator that never ran still
        // marks it stopped.
        if (!(!this.stopped.getAndSet(true))) {
            throw new IllegalUseException("Upload coordinator cannot be used after being stopped.");
        }
        if (!this.running.getAndSet(false)) {
            throw new IllegalUseException("Uploader cannot be stopped if it's not running.");
        }
        // handler must have been assigned before stop(); a null handler throws.
        Handler handler2 = this.handler;
        if (handler2 == null) {
            Intrinsics.h("handler");
            throw null;
        }
        // The queued upload is removed first. quitSafely still delivers messages already due, then
        // ends the looper.
        handler2.removeCallbacks(this.uploadTask);
        Handler handler3 = this.handler;
        if (handler3 == null) {
            Intrinsics.h("handler");
            throw null;
        }
        Looper looper = handler3.getLooper();
        Intrinsics.d(looper, "handler.looper");
        looper.quitSafely();
    }
    public Handler handler;


}

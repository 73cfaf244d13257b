package net.zallario;

import android.util.Log;
import common.DispatchRunnable;
import common.IllegalUseException;

import app.environment.events.StateManager;
import app.state.StateHolder;
import transport.BatchUploader;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import io.heap.core.common.proto.EnvironmentStateProtos$EnvironmentState;

import logging.Logger;

import transport.UploadRequest;

import storage.EnvironmentClient;

/**
 * Single-use: once stop() has run, no later stop succeeds.
 */
public final class UploadCoordinator {
    public BatchUploader uploader;
    public StateManager stateManager;
    public final long intervalMillis;
    public final StateHolder store;
    public final AtomicBoolean stopped = new AtomicBoolean(false);
    public EnvironmentClient environmentClient;

    public UploadCoordinator(Context context, long intervalMillis) {
        Intrinsics.checkNotNullParameter(context, "context");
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
        Handler uploadHandler = this.handler;
        if (uploadHandler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("handler");
            throw null;
        }
        // The queued upload is removed first. quitSafely still delivers messages already due, then
        // ends the looper.
        uploadHandler.removeCallbacks(this.uploadTask);
        Handler looperHandler = this.handler;
        if (looperHandler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("handler");
            throw null;
        }
        Looper looper = looperHandler.getLooper();
        Intrinsics.checkNotNullExpressionValue(looper, "handler.looper");
        looper.quitSafely();
    }
    public Handler handler;

    /** The delay before the next pass: the base interval, doubled after each failed pass up to the maximum. */
    public volatile long nextDelayMillis;

    /**
     * Starts the worker thread and runs the first pass on it at once. Each pass uploads what the
     * store holds through uploader; the current session is read from stateManager. Single-use: a
     * second start, or a start after stop(), throws.
     */
    public final void start(StateManager stateManager, EnvironmentClient environmentClient, BatchUploader uploader) {
        Intrinsics.checkNotNullParameter(stateManager, "stateManager");
        Intrinsics.checkNotNullParameter(environmentClient, "environmentClient");
        Intrinsics.checkNotNullParameter(uploader, "uploader");
        if (this.stopped.get()) {
            throw new IllegalUseException("Upload coordinator cannot be used after being stopped.");
        }
        if (this.running.getAndSet(true)) {
            throw new IllegalUseException("Uploader cannot be started if it's already running.");
        }
        this.stateManager = stateManager;
        this.environmentClient = environmentClient;
        this.uploader = uploader;
        this.nextDelayMillis = this.intervalMillis;
        this.workerThread.start();
        this.handler = new Handler(this.workerThread.getLooper());
        this.handler.post(this.uploadTask);
    }

    /**
     * One pass, on the worker thread: each pending upload request built from the store is sent
     * (user data, then sessions) until a status stops the pass. The next pass is scheduled after
     * the base interval, or after a doubled delay of at most maxIntervalMillis when this one failed.
     */
    public final void runPass() {
        if (!this.running.get()) {
            return;
        }
        boolean succeeded;
        try {
            succeeded = uploadPending();
        } catch (Exception exception) {
            Logger.log("Upload pass failed.", exception, Log.WARN);
            succeeded = false;
        }
        if (succeeded) {
            this.nextDelayMillis = this.intervalMillis;
        } else {
            this.nextDelayMillis = Math.min(this.maxIntervalMillis, Math.max(this.intervalMillis, this.nextDelayMillis * 2));
        }
        if (this.running.get()) {
            this.handler.postDelayed(this.uploadTask, this.nextDelayMillis);
        }
    }

    /**
     * Sends every pending request; false as soon as one is stopped by a status. With no network
     * nothing is sent and the pass counts as done.
     */
    public final boolean uploadPending() {
        ConnectivityManager connectivity = (ConnectivityManager) this.store.store.getValue();
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            Logger.log("No network connection; upload skipped.", null, Log.DEBUG);
            return true;
        }
        EnvironmentClient environmentClient = this.environmentClient;
        ArrayList<UploadRequest> requests;
        synchronized (environmentClient) {
            if (!environmentClient.database.isOpen()) {
                return true;
            }
            requests = UploadRequest.pending(environmentClient.database);
        }
        EnvironmentStateProtos$EnvironmentState environmentState = this.stateManager.state.environment;
        for (UploadRequest request : requests) {
            if (!this.running.get()) {
                return true;
            }
            if (!this.uploader.upload(environmentClient, environmentState, request)) {
                return false;
            }
        }
        return true;
    }


}

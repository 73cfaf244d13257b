package net.zallario;

import jvm.Task;

import functions.Callable;

import android.content.Context;

/**
 * Each call builds a new UploadCoordinator; the stored timeout becomes its interval.
 */
public final class UploaderFactory extends Task implements Callable {
    public final Context context;
    public final long timeoutMillis;

    public UploaderFactory(Context context, long timeoutMillis) {
        super(0);
        this.context = context;
        this.timeoutMillis = timeoutMillis;
    }

    @Override // functions.Callable
    public final Object invoke() {
        return new UploadCoordinator(this.context, this.timeoutMillis);
    }
}

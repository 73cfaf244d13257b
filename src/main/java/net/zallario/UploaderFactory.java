/*
 * Supplies a new UploadCoordinator on each invoke, built from the stored context and
 * timeoutMillis. That value becomes the coordinator's base interval, and its maximum is four times
 * that.
 */
package net.zallario;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

import android.content.Context;

public final class UploaderFactory extends Lambda implements Function0 {
    public final Context context;
    public final long timeoutMillis;

    public UploaderFactory(Context context, long timeoutMillis) {
        super(0);
        this.context = context;
        this.timeoutMillis = timeoutMillis;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return new UploadCoordinator(this.context, this.timeoutMillis);
    }
}

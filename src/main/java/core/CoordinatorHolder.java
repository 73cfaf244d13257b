/*
 * Defers building the UploadCoordinator. The UploaderFactory, given the context and interval, is
 * the initializer of a Kotlin lazy. In its default synchronized mode, that lazy runs the factory
 * at most once per holder.
 */
package core;

import android.content.Context;

import kotlin.Lazy;
import kotlin.LazyKt;

import net.zallario.UploadCoordinator;
import net.zallario.UploaderFactory;

/**
 * Holds the upload coordinator, built on first use by UploaderFactory; MultiPurposeSupplier type 7
 * hands it out. The coordinator is single-use, so a restart needs a new holder.
 */
public final class CoordinatorHolder {
    public final Lazy<UploadCoordinator> lazyCoordinator;

    public CoordinatorHolder(Context context, long intervalMillis) {
        this.lazyCoordinator = LazyKt.lazy(new UploaderFactory(context, intervalMillis));
    }
}

package core;

import android.content.Context;

import kotlin.Lazy;
import kotlin.LazyKt;

import net.zallario.UploadCoordinator;

/**
 * Holds the upload coordinator, built on first use; MultiPurposeSupplier type 7 hands it out.
 */
public final class CoordinatorHolder {
    public final Lazy<UploadCoordinator> lazyCoordinator;

    public CoordinatorHolder(Context context, long intervalMillis) {
        this.lazyCoordinator = LazyKt.lazy(() -> new UploadCoordinator(context, intervalMillis));
    }
}

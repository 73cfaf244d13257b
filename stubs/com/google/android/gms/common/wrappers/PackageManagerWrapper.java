// Stand-in for the Play-services package-manager wrapper (Wrappers.packageManager(context) gives a PackageManagerWrapper).
package com.google.android.gms.common.wrappers;

import android.content.Context;

/**
 * Holds the application context, whose PackageManager the caller asks. One wrapper is kept per
 * application context.
 */
public final class PackageManagerWrapper {
    private static PackageManagerWrapper cached;
    public final Context context;

    private PackageManagerWrapper(Context context) {
        this.context = context;
    }

    /** The wrapper for this context's application context, made once and reused. */
    public static synchronized PackageManagerWrapper get(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (cached == null || cached.context != app) {
            cached = new PackageManagerWrapper(app);
        }
        return cached;
    }
}

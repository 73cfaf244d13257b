// Stand-in for the Play-services package-manager wrapper (Wrappers.packageManager(context)), R8 name r0.b.
package r0;

import android.content.Context;

/**
 * Holds the application context (field a), whose PackageManager the caller asks. One wrapper is
 * kept per application context.
 */
public final class b_2 {
    private static b_2 cached;
    public final Context a;

    private b_2(Context context) {
        this.a = context;
    }

    /** The wrapper for this context's application context, made once and reused. */
    public static synchronized b_2 a(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (cached == null || cached.a != app) {
            cached = new b_2(app);
        }
        return cached;
    }
}

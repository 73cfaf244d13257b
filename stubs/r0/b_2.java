// Stand-in for the Play-services package-manager wrapper (Wrappers.packageManager(context)), R8 name r0.b.
package r0;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Holds the application context (field a) and asks its PackageManager. One wrapper is kept per
 * application context.
 */
public final class b_2 {
    private static b_2 cached;
    public final Context a;

    public b_2(Context context) {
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

    public ApplicationInfo getApplicationInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return this.a.getPackageManager().getApplicationInfo(packageName, flags);
    }
}

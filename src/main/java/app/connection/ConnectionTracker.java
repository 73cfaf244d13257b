/*
 * Binds to and unbinds from Android services. bindService first refuses a target whose package the
 * package manager reports as stopped, then binds through either the plain Context call or, on
 * Android 10 and later when an executor is given, the API 29 helper that takes that executor.
 * unbind drops the connection and swallows the illegal-argument, illegal-state and no-such-element
 * exceptions unbinding can throw. The static lock and volatile instance are shared static state.
 */
package app.connection;

import compat.ContextApi29;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import services.TrackedServiceConnection;

import java.util.NoSuchElementException;
import java.util.concurrent.Executor;

import com.google.android.gms.common.wrappers.PackageManagerWrapper;

public final class ConnectionTracker {
    public static final Object lock = new Object();
    public static volatile ConnectionTracker instance;

    /**
     * Returns false without binding only when the component's package is installed and flagged
     * stopped; an intent with no explicit component skips the check entirely.
     */
    public final boolean bindService(Context context, String connectionName, Intent intent, TrackedServiceConnection serviceConnection, Executor executor) {
        ComponentName component = intent.getComponent();
        if (component != null) {
            String packName = component.getPackageName();
            "com.google.android.gms".equals(packName);
            try {
                PackageManager packageManager = PackageManagerWrapper.get(context).context.getPackageManager();
                int flags = packageManager.getApplicationInfo(packName, 0).flags;
                if ((flags & ApplicationInfo.FLAG_STOPPED) != 0) {
                    Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
                    return false;
                }
            } catch (PackageManager.NameNotFoundException e) {
                // Unknown package: try to bind anyway
            }
        }
        // Executor-based binding exists only from API 29, so older devices, and callers passing a
        // null executor, use the flag-based overload.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || executor == null) {
            return context.bindService(intent, serviceConnection, 4225);
        } else {
            return ContextApi29.bindService(context, intent, executor, serviceConnection);
        }
    }

    public final void unbind(Context context, TrackedServiceConnection serviceConnection) {
        try {
            context.unbindService(serviceConnection);
        } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException e) {

        }
    }
}

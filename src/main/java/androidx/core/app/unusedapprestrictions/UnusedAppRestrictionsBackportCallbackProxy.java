/*
 * Callback proxy whose only state is the public, mutable remote field; nothing in it sends a call
 * across the binder.
 */
package androidx.core.app.unusedapprestrictions;

import android.os.IBinder;

/**
 * notifyUnusedApps does nothing; asBinder returns whatever remote holds, including null.
 */
public final class UnusedAppRestrictionsBackportCallbackProxy implements IUnusedAppRestrictionsBackportCallback {
    public IBinder remote;

    @Override
    public void notifyUnusedApps() {
    }

    @Override
    public final IBinder asBinder() {
        return remote;
    }
}

/*
 * Service proxy whose only state is the public, mutable remote field; nothing in it sends a call
 * across the binder.
 */
package androidx.core.app.unusedapprestrictions;

import android.os.IBinder;

/**
 * restrictUnusedApps does nothing; asBinder returns whatever remote holds, including null.
 */
public final class UnusedAppRestrictionsBackportServiceProxy implements IUnusedAppRestrictionsBackportService {
    public IBinder remote;

    @Override
    public void restrictUnusedApps() {}

    @Override
    public final IBinder asBinder() {
        return remote;
    }
}

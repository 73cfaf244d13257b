package zallevio.binder;

import android.os.IBinder;

/**
 * restrictUnusedApps does nothing; asBinder returns whatever remote holds, including null.
 */
public final class ZalleVioServiceProxy implements ZalleVioService {
    public IBinder remote;

    @Override
    public void restrictUnusedApps() {}

    @Override
    public final IBinder asBinder() {
        return remote;
    }
}

// Stand-in for the androidx/Play-services API-29 outline class calling Context.bindService with an Executor.
package compat;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import java.util.concurrent.Executor;

/**
 * Binds a service with callbacks delivered on the given executor (API 29 and up).
 */
public final class ContextApi29 {
    private ContextApi29() {
    }

    /** Binds with flags 4225: BIND_AUTO_CREATE, BIND_ADJUST_WITH_ACTIVITY and BIND_INCLUDE_CAPABILITIES. */
    public static boolean bindService(Context context, Intent intent, Executor executor, ServiceConnection connection) {
        return context.bindService(intent, 4225, executor, connection);
    }
}

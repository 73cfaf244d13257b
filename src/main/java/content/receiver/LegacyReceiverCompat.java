/*
 * Registers a broadcast receiver through the Context overload that takes a permission, handler and
 * flags, passing every argument through unchanged.
 */
package content.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

public abstract class LegacyReceiverCompat {
    public static Intent registerReceiver(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, String permission, Handler handler, int flags) {
        return context.registerReceiver(broadcastReceiver, intentFilter, permission, handler, flags);
    }
}

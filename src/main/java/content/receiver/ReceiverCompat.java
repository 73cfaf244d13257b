/*
 * Wraps Context calls for starting a foreground service and for registering a broadcast receiver.
 * For a not-exported registration with no permission, registerReceiver requires the app's own
 * derived permission instead of passing the flag. Otherwise it forwards only the instant-apps
 * visibility bit of the flags.
 */
package content.receiver;

import text.Strings;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Handler;

public abstract class ReceiverCompat {

    public static ComponentName startForegroundService(Context context, Intent intent) {
        return context.startForegroundService(intent);
    }

    public static Intent registerReceiver(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, String permission, Handler handler, int flags) {
        // RECEIVER_NOT_EXPORTED without a permission: guard with the app's own permission
        if ((flags & Context.RECEIVER_NOT_EXPORTED) != 0 && permission == null) {
            // For the package com.example, this gives
            // com.example.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION. If the app does not hold it, a
            // RuntimeException stops registration.
            String ownPermission = context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";
            if (androidx.core.content.ContextCompat.checkSelfPermission(context, ownPermission) != PackageManager.PERMISSION_GRANTED) {
                throw new RuntimeException(Strings.concat("Permission ", ownPermission, " is required by your application to receive broadcasts, please add it to your manifest"));
            }
            return context.registerReceiver(broadcastReceiver, intentFilter, ownPermission, handler);
        }
        return context.registerReceiver(broadcastReceiver, intentFilter, permission, handler, flags & Context.RECEIVER_VISIBLE_TO_INSTANT_APPS);
    }
}

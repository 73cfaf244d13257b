/*
 * Checks receiver registration through ReceiverCompat and LegacyReceiverCompat under Robolectric.
 * A not-exported registration needs the app's own dynamic-receiver permission, and once granted,
 * that permission is recorded on the receiver. The recorded flags show how each flag argument is
 * passed on.
 */
package content.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class ReceiverCompatTest {
    @Test
    public void notExportedNeedsOwnPermission() {
        Application app = RuntimeEnvironment.getApplication();
        BroadcastReceiver receiver = new BroadcastReceiver() { public void onReceive(Context context, Intent intent) { } };
        String permission = app.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";
        try {
            // With flag argument 4 and no permission given, registration fails until the
            // package-specific permission is granted.
            ReceiverCompat.registerReceiver(app, receiver, new IntentFilter("a"), null, null, 4);
            fail();
        } catch (RuntimeException e) {
            assertEquals("Permission " + permission + " is required by your application to receive broadcasts, please add it to your manifest", e.getMessage());
        }
        Shadows.shadowOf(app).grantPermissions(permission);
        ReceiverCompat.registerReceiver(app, receiver, new IntentFilter("a"), null, null, 4);
        ReceiverCompat.registerReceiver(app, receiver, new IntentFilter("b"), null, null, 3);
        LegacyReceiverCompat.registerReceiver(app, receiver, new IntentFilter("c"), "p", null, 2);
        // Receivers come back in registration order and the refused attempt added none, so index 0
        // is the granted not-exported one.
        List<ShadowApplication.Wrapper> registered = Shadows.shadowOf(app).getRegisteredReceivers();
        assertEquals(3, registered.size());
        assertEquals(permission, registered.get(0).broadcastPermission);
        // Flag argument 3 is recorded as 1, while the legacy path records its argument 2
        // unchanged, together with its given permission p.
        assertEquals(1, registered.get(1).flags);
        assertEquals(2, registered.get(2).flags);
        assertEquals("p", registered.get(2).broadcastPermission);
    }
}

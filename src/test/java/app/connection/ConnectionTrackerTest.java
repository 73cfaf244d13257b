/*
 * Robolectric tests for ConnectionTracker binding and unbinding and for MainThreadExecutor
 * posting. Shadow package-manager and context state install a stopped package and register a
 * service binder.
 */
package app.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import app.upload.MainThreadExecutor;

import services.TrackedServiceConnection;

import java.util.concurrent.RejectedExecutionException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ConnectionTrackerTest {
    @Test
    public void bindRefusesStoppedPackageAndUnbindsOnce() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo stopped = new PackageInfo();
        stopped.packageName = "com.stopped";
        stopped.applicationInfo = new ApplicationInfo();
        stopped.applicationInfo.packageName = "com.stopped";
        // FLAG_STOPPED makes this the package bindService must refuse: it returns false and leaves
        // no bound connection.
        stopped.applicationInfo.flags = ApplicationInfo.FLAG_STOPPED;
        Shadows.shadowOf(app.getPackageManager()).installPackage(stopped);
        ComponentName service = new ComponentName("com.other", "com.other.Svc");
        Binder binder = new Binder();
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(service, binder);
        ConnectionTracker tracker = new ConnectionTracker();
        TrackedServiceConnection connection = new TrackedServiceConnection();
        assertFalse(tracker.bindService(app, "t", new Intent().setComponent(new ComponentName("com.stopped", "com.stopped.Svc")), connection, null));
        assertTrue(Shadows.shadowOf(app).getBoundServiceConnections().isEmpty());
        // Binding to the registered component succeeds, and the binder reaches the connection once
        // the main looper is idled.
        assertTrue(tracker.bindService(app, "t", new Intent().setComponent(service), connection, Runnable::run));
        ShadowLooper.idleMainLooper();
        assertTrue(connection.isBound());
        assertSame(binder, connection.binder);
        tracker.unbind(app, connection);
        assertTrue(Shadows.shadowOf(app).getBoundServiceConnections().isEmpty());
        // With unbindService now set to throw IllegalArgumentException, a repeated unbind must
        // still return normally.
        Shadows.shadowOf(app).setUnbindServiceShouldThrowIllegalArgument(true);
        tracker.unbind(app, connection);
    }

    @Test
    public void mainThreadExecutorPostsAndRejectsWhenQuitting() {
        int[] ran = {0};
        // Both executors post to the main looper instead of running inline, so the counter stays 0
        // until idleMainLooper runs both and it reads 2.
        new MainThreadExecutor().execute(() -> ran[0]++);
        new MainThreadExecutor(new Handler(Looper.getMainLooper()), 2).execute(() -> ran[0]++);
        assertEquals(0, ran[0]);
        ShadowLooper.idleMainLooper();
        assertEquals(2, ran[0]);
        HandlerThread thread = new HandlerThread("quit");
        thread.start();
        Looper looper = thread.getLooper();
        // Once the thread's looper has quit, posting fails and execute reports it as
        // RejectedExecutionException.
        thread.quit();
        try { new MainThreadExecutor(new Handler(looper), 2).execute(() -> ran[0]++); fail(); } catch (RejectedExecutionException e) { }
    }
}

/*
 * Tests a wrapper that ties a DataLoader to a lifecycle owner, and a store that holds such
 * wrappers. The first test registers a LoaderInfo, gives it an owner and a ResultCallback around a
 * sign-in activity, then moves the owner through STARTED, CREATED and DESTROYED. Along the way it
 * checks that the loader starts, delivers its result to the activity, stops and loses its observer
 * in step. The second test shows that a later put into LoaderStore replaces an earlier one under
 * the same key. It then shows that onCleared tears every entry down, and that it throws when an
 * entry has lost its listener.
 */
package app.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;

import androidx.lifecycle.LifecycleState;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

import content.DataLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import prefs.SignInResultHolder;

@RunWith(RobolectricTestRunner.class)
public class LoaderTest {
    /**
     * A bare lifecycle owner whose registry the tests move by hand with setCurrentState, so each
     * state change and its effect on the loader happen before the next assertion.
     */
    static final class Owner implements LifecycleOwner {
        final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
        public LifecycleRegistry getLifecycle() { return lifecycle; }
    }

    @Test
    public void signInResultDeliveredWhileStarted() throws Exception {
        DataLoader loader = new DataLoader(1, 5000);
        LoaderInfo info = new LoaderInfo(loader);
        // A loader accepts one listener: the first LoaderInfo already registered itself, so a
        // second one on the same loader must throw.
        try { new LoaderInfo(loader); fail(); } catch (IllegalStateException e) { assertEquals("There is already a listener registered", e.getMessage()); }
        SignInHubActivity activity = Robolectric.buildActivity(SignInHubActivity.class).create().get();
        // The result code and intent are set before wrapping, so delivering the callback can copy
        // them onto the activity, as the shadow checks below confirm.
        activity.resultCode = Activity.RESULT_OK;
        activity.resultData = new Intent("signed-in");
        ResultCallback callback = new ResultCallback(loader, new SignInResultHolder(activity));
        Owner owner = new Owner();
        // The info keeps its owner and pending callback in its own fields; the store test below
        // shows onCleared nulling the owner again.
        info.owner = owner;
        info.pendingCallback = callback;
        info.observe(owner, callback);
        // Observing alone does not start the loader; it starts only once the owner reaches
        // STARTED.
        assertFalse(loader.started);
        owner.lifecycle.setCurrentState(LifecycleState.STARTED);
        assertTrue(loader.started);
        loader.release();
        // Delivery is awaited by polling up to 500 times at 10 ms, about five seconds, idling the
        // main looper on each pass so anything posted there runs and sets callback.handled.
        for (int i = 0; i < 500 && !callback.handled; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // The delivered value becomes the info's value, and the callback finished the activity
        // with the stored code and intent.
        assertEquals(Boolean.TRUE, info.getValue());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        assertEquals("signed-in", Shadows.shadowOf(activity).getResultIntent().getAction());
        assertTrue(activity.isFinishing());
        // Dropping back to CREATED stops the loader, and DESTROYED removes the info's observer.
        owner.lifecycle.setCurrentState(LifecycleState.CREATED);
        assertFalse(loader.started);
        owner.lifecycle.setCurrentState(LifecycleState.DESTROYED);
        assertFalse(info.hasObservers());
    }

    @Test
    public void storeReplacesUnderOneKeyAndClears() {
        LoaderStore store = new LoaderStore();
        assertEquals(13, store.observers.keys.length);
        store.put(new LoaderInfo(new DataLoader(0, 10)));
        DataLoader loader = new DataLoader(0, 10);
        LoaderInfo info = new LoaderInfo(loader);
        // Both loaders are built with the same arguments, so the second put lands under the same
        // key and replaces the first: size stays 1 and slot 0 holds the later info.
        store.put(info);
        assertEquals(1, store.observers.size);
        assertSame(info, store.observers.values[0]);
        Owner owner = new Owner();
        info.owner = owner;
        info.pendingCallback = new ResultCallback(loader, null);
        info.observe(owner, info.pendingCallback);
        // onCleared empties the map, and for each entry it drops the loader's listener, resets the
        // loader, nulls the owner and removes observers.
        store.onCleared();
        assertEquals(0, store.observers.size);
        assertNull(store.observers.values[0]);
        assertNull(loader.listener);
        assertTrue(loader.reset);
        assertNull(info.owner);
        assertFalse(info.hasObservers());

        LoaderInfo stray = new LoaderInfo(new DataLoader(0, 10));
        // With the info's listener link nulled, onCleared throws IllegalStateException when it
        // reaches this entry.
        stray.listener.listener = null;
        store.put(stray);
        try { store.onCleared(); fail(); } catch (IllegalStateException e) { assertEquals("No listener register", e.getMessage()); }
    }
}

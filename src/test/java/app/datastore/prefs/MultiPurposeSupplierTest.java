/*
 * Exercises MultiPurposeSupplier, whose int selector chooses what invoke does with the argument it
 * was given. It also covers StateHolder, Recorder visibility logging and related collaborators in
 * a Robolectric application context.
 */
package app.datastore.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.util.Log;

import androidx.lifecycle.SavedStateHandlesVM;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelStore;

import app.lifecycle.EventState;
import app.lifecycle.VisibilityState;
import app.state.StateHolder;
import app.tracking.Recorder;

import core.CoordinatorHolder;

import ids.IdParts;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import logging.Logger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import share.ContextSource;

@RunWith(RobolectricTestRunner.class)
public class MultiPurposeSupplierTest {
    @Test
    public void servicesIdsAndTexts() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(new StateHolder(context, 1).store.getValue() instanceof ConnectivityManager);
        // Selector 2 with a LoaderHolder around the test class loader must fail with
        // ClassNotFoundException.
        try { new MultiPurposeSupplier(2, new LoaderHolder(getClass().getClassLoader())).invoke(); fail(); } catch (Exception e) { assertTrue(e instanceof ClassNotFoundException); }
        // Selector 3 builds an authority string from the context's package name and a fixed
        // suffix.
        assertEquals(context.getPackageName() + ".flutter.share_provider", new MultiPurposeSupplier(3, new ContextSource(context)).invoke());
        // Selector 4 joins the three parts as 32-bit words, high to low: 1·2^64 + 0·2^32 + 2 =
        // 18446744073709551618. With every part 0xffffffff the result is 2^96 − 1, so the parts
        // are read unsigned.
        assertEquals(new BigInteger("18446744073709551618"), new MultiPurposeSupplier(4, new IdParts(1, 0, 2)).invoke());
        assertEquals(BigInteger.TWO.pow(96).subtract(BigInteger.ONE), new MultiPurposeSupplier(4, new IdParts(0xffffffffL, 0xffffffffL, 0xffffffffL)).invoke());
        // Selector 7 hands out one coordinator per holder: the second invoke returns the same
        // instance, configured with the holder's 30000 ms interval.
        CoordinatorHolder holder = new CoordinatorHolder(context, 30000);
        Object coordinator = new MultiPurposeSupplier(7, holder).invoke();
        assertSame(coordinator, new MultiPurposeSupplier(7, holder).invoke());
        assertEquals(30000, ((net.zallario.UploadCoordinator) coordinator).intervalMillis);
        boolean[] ran = {false};
        kotlin.jvm.functions.Function1<kotlin.coroutines.Continuation<? super kotlin.Unit>, Object> block = c -> { ran[0] = true; return kotlin.Unit.INSTANCE; };
        // The single-argument constructor runs the given suspend block when invoked.
        new MultiPurposeSupplier(block).invoke();
        assertTrue(ran[0]);
        // Selector 11 reports an oversized message: 5000 bytes against the 4096-byte limit.
        assertEquals("The message size (5000 bytes) exceeded the maximum allowed size (4096 bytes).", new MultiPurposeSupplier(11, new byte[5000]).invoke());
    }

    @Test
    public void restartsLaunchActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = activity.getPackageName();
        info.activityInfo.name = "Main";
        // The launcher intent resolves only because a ResolveInfo is registered for it. Selector 5
        // then starts that activity with its package cleared, the component set to Main and
        // FLAG_ACTIVITY_CLEAR_TOP as the only flag.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(activity.getPackageName());
        Shadows.shadowOf(activity.getPackageManager()).addResolveInfoForIntent(main, info);
        new MultiPurposeSupplier(5, activity).invoke();
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertNull(started.getPackage());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, started.getFlags());
        assertEquals("Main", started.getComponent().getClassName());
    }

    @Test
    public void savedStateHandlesModelReplacesForeignModel() {
        ViewModelStore store = new ViewModelStore();
        boolean[] cleared = {false};
        ViewModel foreign = new ViewModel() { };
        foreign.closeables.add(() -> cleared[0] = true);
        // A plain ViewModel sits under the key selector 6 looks up. It must be cleared, so its
        // closeable runs, and replaced by a SavedStateHandlesVM, which a second lookup on the same
        // store returns again.
        store.map.put("androidx.lifecycle.internal.SavedStateHandlesVM", foreign);
        Object model = new MultiPurposeSupplier(6, (androidx.lifecycle.ViewModelStoreOwner) () -> store).invoke();
        assertTrue(model instanceof SavedStateHandlesVM);
        assertTrue(cleared[0]);
        assertSame(model, new MultiPurposeSupplier(6, (androidx.lifecycle.ViewModelStoreOwner) () -> store).invoke());
    }

    @Test
    public void visibilityPublishedOnlyOnChange() {
        new Recorder(RuntimeEnvironment.getApplication());
        List<String> logged = new ArrayList<>();
        Logger.Sink sink = Logger.sink;
        int level = Logger.level;
        Logger.sink = (p, m, t, e) -> logged.add(m);
        Logger.level = Log.VERBOSE;
        VisibilityState before = EventState.current;
        // Starting from UNKNOWN, the first foreground update logs a change and the identical
        // second one logs nothing; the global state, sink and level are restored in finally.
        EventState.current = VisibilityState.VISIBILITY_STATE_UNKNOWN;
        try {
            Recorder.setAppVisibility(VisibilityState.VISIBILITY_STATE_APP_FOREGROUND);
            Recorder.setAppVisibility(VisibilityState.VISIBILITY_STATE_APP_FOREGROUND);
        } finally {
            EventState.current = before;
            Logger.sink = sink;
            Logger.level = level;
        }
        assertEquals(List.of("Publishing change in app visibility state: VISIBILITY_STATE_APP_FOREGROUND"), logged);
    }
}

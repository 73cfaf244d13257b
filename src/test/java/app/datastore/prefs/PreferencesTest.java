/*
 * Covers MutablePreferences editing, formatting and freezing, the copyState and commitState edit
 * helpers, and data-store file resolution, including the rule that only one store per file is
 * active while its coroutine scope lives.
 */
package app.datastore.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import app.state.StateTask;

import datastore.DataStoreHolder;
import datastore.FileStore;
import datastore.FinalState;

import java.io.File;
import java.util.Set;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.JobKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import util.Config;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {
    /**
     * A no-op continuation: the tests read the helpers' direct return values, so any resumed
     * result is ignored.
     */
    static final Continuation<Object> DONE = new Continuation<Object>() {
        public CoroutineContext getContext() { return EmptyCoroutineContext.INSTANCE; }
        public void resumeWith(Object result) { }
    };

    @Test
    public void setReadFreezePrintCommitCopy() {
        PreferenceKey<String> theme = new PreferenceKey<>("theme");
        MutablePreferences prefs = new MutablePreferences(false);
        prefs.setValue(theme, "dark");
        prefs.setValue(new PreferenceKey<Integer>("n"), 1);
        prefs.setValue(new PreferenceKey<Set<String>>("s"), Set.of("a"));
        // Keys match by name alone, so an Integer-typed key named theme reads the String stored
        // under theme.
        assertEquals("dark", prefs.getValue(new PreferenceKey<Integer>("theme")));
        // toString lists entries in insertion order, indented by two spaces and separated by
        // commas; with no entries it prints an empty line between the braces.
        assertEquals("{\n  theme = dark,\n  n = 1,\n  s = [a]\n}", prefs.toString());
        // Stored sets come back unmodifiable, so adding to one throws.
        try { ((Set) prefs.getValue(new PreferenceKey<>("s"))).add("b"); fail(); } catch (UnsupportedOperationException e) { }
        prefs.setValue(new PreferenceKey<>("s"), null);
        assertEquals("{\n\n}", new MutablePreferences(false).toString());

        Function2<MutablePreferences, Continuation<? super MutablePreferences>, Object> edit = (p, c) -> { p.setValue(theme, "light"); return p; };
        // copyState runs the edit on a separate copy: the original keeps dark, the copy gets
        // light, and the copy's mutated flag is false afterwards.
        MutablePreferences copy = (MutablePreferences) CopyStateKt.copyState(edit, prefs, DONE);
        assertEquals("dark", prefs.getValue(theme));
        assertEquals("light", copy.getValue(theme));
        assertFalse(copy.mutated.get());
        // commitState applies the edit to prefs itself and returns the same object. That object
        // then equals the copy by contents and refuses further setValue calls with
        // IllegalStateException.
        assertSame(prefs, CommitStateKt.commitState(edit, prefs, DONE));
        assertEquals("light", prefs.getValue(theme));
        assertEquals(copy, prefs);
        try { prefs.setValue(theme, "x"); fail(); } catch (IllegalStateException e) { }
    }

    @Test
    public void dataStoreFileChecks() {
        Context context = RuntimeEnvironment.getApplication();
        StateTask location = new StateTask(context, 8, new Config());
        // Selector 0 resolves the store file under the app's files directory, in datastore/.
        File file = (File) new MultiPurposeSupplier(0, location).invoke();
        assertEquals(new File(context.getFilesDir(), "datastore/FlutterSharedPreferences.preferences_pb"), file);

        CompletableJob job = JobKt.Job(null);
        CoroutineScope scope = CoroutineScopeKt.CoroutineScope(job);
        FileStore store = new FileStore(new DataStoreHolder(() -> file, scope), scope);
        assertEquals(file, store.getFile());
        DataStoreHolder second = new DataStoreHolder(() -> file, CoroutineScopeKt.CoroutineScope(JobKt.Job(null)));
        // A second holder for the same file is rejected while the first store's scope is active.
        // Failing that scope's job publishes a FinalState carrying the exception and lets the
        // second holder have the file.
        try { second.getFile(); fail(); } catch (IllegalStateException e) { assertTrue(e.getMessage().startsWith("There are multiple DataStores active")); }
        assertNull(store.state.getValue());
        job.completeExceptionally(new RuntimeException("boom"));
        assertEquals("boom", ((FinalState) store.state.getValue()).finalException.getMessage());
        assertEquals(file, second.getFile());
        second.release();
    }
}

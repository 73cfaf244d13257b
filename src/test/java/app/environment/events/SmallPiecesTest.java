/*
 * Collects Robolectric tests for coroutine completion handlers, a closable message queue,
 * key-event redispatch, the deferred-component method channel, list serialisation, native-library
 * lookup across APK splits and profile-install logging. A temporary folder holds the generated APK
 * zips. Shared singletons such as UndeliveredMessageHandler are read relative to a snapshot taken
 * before the action.
 */
package app.environment.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.pm.ApplicationInfo;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import app.loader.ResultCallback;
import app.upload.Messenger;

import com.google.android.gms.internal.auth.ObjectPair;

import content.KeyEventRedispatcher;

import input.PendingKeyEvent;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.NotSerializableException;
import java.io.ObjectInputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.IntRange;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CompletableDeferredKt;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.JobKt;

import methods.StandardCodec;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import sync.PendingTask;

@RunWith(RobolectricTestRunner.class)
public class SmallPiecesTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * A one-argument Kotlin lambda that records every cause it is invoked with, so calls to the
     * queue's close callback can be counted.
     */
    static final class OnClose extends kotlin.jvm.internal.Lambda implements Function1 {
        final List<Object> causes = new ArrayList<>();
        OnClose() { super(1); }
        public Object invoke(Object cause) { causes.add(cause); return Unit.INSTANCE; }
    }

    @Test
    public void completionHandlers() throws Exception {
        // IntRange(2, 4) is inclusive: the characters at indexes 2, 3 and 4 of abcdef give cde.
        assertEquals("cde", new EventPropertyRemover("abcdef", 1).invoke(new IntRange(2, 4)));
        Object[] resumed = new Object[1];
        // Mode 1 resumes the continuation with Unit; mode 2 completes the PendingTask, so a
        // zero-timeout await already succeeds.
        new PropertyAdder(1, new Continuation<Object>() {
            public CoroutineContext getContext() { return EmptyCoroutineContext.INSTANCE; }
            public void resumeWith(Object result) { resumed[0] = result; }
        }).invoke(null);
        assertEquals(Unit.INSTANCE, resumed[0]);
        PendingTask task = new PendingTask();
        new PropertyAdder(2, task).invoke(new RuntimeException());
        assertTrue(task.await(0, TimeUnit.SECONDS));

        List<Throwable> handled = new ArrayList<>();
        CoroutineContext context = CoroutineExceptionHandlerKt.CoroutineExceptionHandler((c, t) -> { handled.add(t); return Unit.INSTANCE; });
        Function1<Object, Unit> bad = e -> { throw new IllegalStateException("bad " + e); };
        // A throwing element handler is not rethrown. It reaches the context's
        // CoroutineExceptionHandler, wrapped with a message naming the element and with the
        // original as cause, while a handler that returns normally reports nothing.
        new IdentitySetter(bad, "elem", context, 1).invoke(null);
        new IdentitySetter((Function1<Object, Unit>) e -> Unit.INSTANCE, "ok", context, 1).invoke(null);
        assertEquals(1, handled.size());
        assertEquals("Exception in undelivered element handler for elem", handled.get(0).getMessage());
        assertEquals("bad elem", handled.get(0).getCause().getMessage());
    }

    @Test
    public void closedQueueHandsBackWhatWasLeft() {
        CompletableJob job = JobKt.Job(null);
        OnClose onClose = new OnClose();
        datastore.SimpleActor queue = new datastore.SimpleActor(CoroutineScopeKt.CoroutineScope(job), onClose);
        // Forty string messages and a pending CompletableDeferred are queued before the scope's
        // job is cancelled.
        for (int i = 0; i < 40; i++) {
            assertTrue(queue.offer("m" + i));
        }
        CompletableDeferred<Object> answer = CompletableDeferredKt.CompletableDeferred(null);
        queue.offer(answer);
        // The handler is a shared singleton, so only entries added after this snapshot belong to
        // this test.
        int before = datastore.UndeliveredMessageHandler.INSTANCE.returned.size();
        job.cancel(null);
        assertEquals(1, onClose.causes.size());
        List<Object> back = datastore.UndeliveredMessageHandler.INSTANCE.returned.subList(before, datastore.UndeliveredMessageHandler.INSTANCE.returned.size());
        // Cancelling closes the queue once. Every unprocessed message, 41 in all, is handed back
        // in offer order, the deferred is cancelled, and offers after closing return false.
        assertEquals(41, back.size());
        assertEquals("m0", back.get(0));
        assertEquals("m39", back.get(39));
        assertTrue(answer.isCancelled());
        assertFalse(queue.offer("late"));
    }

    @Test
    public void keyEventForwardedOnlyAfterEveryHandlerDeclined() {
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
        KeyEventRedispatcher target = new KeyEventRedispatcher(new View(RuntimeEnvironment.getApplication()));
        // The pending event expects two handler answers and is forwarded to the target only when
        // both decline.
        PendingKeyEvent declined = new PendingKeyEvent(event, 2, target);
        ResultCallback first = new ResultCallback(declined);
        first.onKeyEventHandled(false);
        assertTrue(target.forwarded.isEmpty());
        new ResultCallback(declined).onKeyEventHandled(false);
        assertEquals(List.of(event), target.forwarded);
        // Each ResultCallback may answer only once; a second answer throws IllegalStateException.
        try { first.onKeyEventHandled(true); fail(); } catch (IllegalStateException e) { }
        PendingKeyEvent consumed = new PendingKeyEvent(event, 2, target);
        new ResultCallback(consumed).onKeyEventHandled(true);
        // One handler consuming the event suppresses forwarding even though the other declines, so
        // the forwarded count stays 1.
        new ResultCallback(consumed).onKeyEventHandled(false);
        assertEquals(1, target.forwarded.size());
    }

    @Test
    public void deferredComponentsChannelAndListSerialisation() throws Exception {
        Messenger messenger = new Messenger();
        ObjectPair call = new ObjectPair(0, false);
        call.first = "installDeferredComponent";
        call.second = Map.of("loadingUnitId", 2);
        ByteBuffer[] reply = {ByteBuffer.allocate(0)};
        messenger.send("flutter/deferredcomponent", StandardCodec.INSTANCE.encodeMethodCall(call), r -> reply[0] = r);
        // With no handler on the channel the reply is null. Once SessionManager registers one,
        // installDeferredComponent gets an envelope that decodes to a null result.
        assertNull(reply[0]);
        new SessionManager(messenger);
        messenger.send("flutter/deferredcomponent", StandardCodec.INSTANCE.encodeMethodCall(call), r -> reply[0] = r);
        assertNotNull(reply[0]);
        assertNull(StandardCodec.INSTANCE.decodeEnvelope(reply[0]));

        ArrayList<String> list = new ArrayList<>(List.of("a", "b"));
        // Both kinds write Base64 of standard Java serialisation, so ObjectInputStream reads back
        // an equal list.
        for (int kind : new int[]{18, 0}) {
            byte[] bytes = Base64.decode(new SessionManager(kind).serializeList(list), 0);
            assertEquals(list, new ObjectInputStream(new ByteArrayInputStream(bytes)).readObject());
        }
        ArrayList<Object> bad = new ArrayList<>(List.of(new Object()));
        // For an element that cannot be serialised, kind 18 wraps NotSerializableException in a
        // RuntimeException, while kind 0 throws it directly.
        try { new SessionManager(18).serializeList(bad); fail(); } catch (RuntimeException e) { assertTrue(e.getCause() instanceof NotSerializableException); }
        try { new SessionManager(0).serializeList(bad); fail(); } catch (NotSerializableException e) { }
    }

    @Test
    public void nativeLibraryFoundInSplits() throws Exception {
        File base = tmp.newFile("base.apk");
        File split = tmp.newFile("split.apk");
        zip(base, "classes.dex");
        zip(split, "lib/x86/libfoo.so", "lib/arm64-v8a/libfoo.so", "lib/arm64-v8a/sub/libfoo.so");
        ApplicationInfo info = RuntimeEnvironment.getApplication().getApplicationInfo();
        info.sourceDir = base.getPath();
        info.splitSourceDirs = new String[]{split.getPath(), new File(tmp.getRoot(), "missing.apk").getPath()};
        // Three paths: the base APK and both listed splits, the missing one included.
        assertEquals(3, SessionManager.getApkPaths(RuntimeEnvironment.getApplication()).length);
        // ABIs are tried in the given order, so armeabi-v7a misses and arm64-v8a matches in the
        // split. The nested sub/ entry is not the one returned, and the missing split causes no
        // failure.
        ObjectPair hit = SessionManager.findNativeLibrary(RuntimeEnvironment.getApplication(), new String[]{"armeabi-v7a", "arm64-v8a", "x86"}, "libfoo.so", loader.NativeLibraryLogger.getInstance());
        assertEquals("lib/arm64-v8a/libfoo.so", ((ZipEntry) hit.second).getName());
        assertEquals(split.getPath(), ((ZipFile) hit.first).getName());
        hit.close();
        // No listed ABI present gives null. The ABI query reports each directory holding the
        // library: arm64-v8a and x86.
        assertNull(SessionManager.findNativeLibrary(RuntimeEnvironment.getApplication(), new String[]{"mips"}, "libfoo.so", loader.NativeLibraryLogger.getInstance()));
        assertEquals(new TreeSet<>(List.of("arm64-v8a", "x86")), new TreeSet<>(Arrays.asList(SessionManager.findNativeLibraryAbis(RuntimeEnvironment.getApplication(), "libfoo.so"))));
    }

    /**
     * Writes one single-byte entry per name; the lookups only need the entries to exist.
     */
    static void zip(File file, String... names) throws Exception {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (String name : names) {
                out.putNextEntry(new ZipEntry(name));
                out.write(1);
                out.closeEntry();
            }
        }
    }

    @Test
    public void profileInstallResultsLogged() {
        SessionManager manager = new SessionManager(0);
        // Result 1 logs RESULT_INSTALL_SUCCESS, result 7 logs RESULT_IO_EXCEPTION at ERROR with
        // the throwable, and the compressed diagnostic adds a third line.
        manager.onInstallResult(1, null);
        RuntimeException failure = new RuntimeException("io");
        manager.onInstallResult(7, failure);
        manager.logCompressedDiagnostic();
        // A manager of kind 4 logs nothing under the ProfileInstaller tag, so the count stays at
        // 3.
        new SessionManager(4).onInstallResult(2, null);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ProfileInstaller");
        assertEquals(3, logs.size());
        assertEquals("RESULT_INSTALL_SUCCESS", logs.get(0).msg);
        assertEquals(Log.ERROR, logs.get(1).type);
        assertEquals("RESULT_IO_EXCEPTION", logs.get(1).msg);
        assertEquals(failure, logs.get(1).throwable);
        assertEquals("DIAGNOSTIC_PROFILE_IS_COMPRESSED", logs.get(2).msg);
    }
}

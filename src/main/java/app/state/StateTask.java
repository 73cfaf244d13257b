/*
 * Runs one deferred job per invoke, chosen by kind and fed from receiver and argument. Kinds 0 and
 * 1 delete or save an environment's state file under EnvironmentStateStore's shared lock, and 2
 * finds the cache key mapped to a Pageview. Kind 3 passes an event to a sink, while 4 to 6 act
 * through a Recorder by queueing user properties, dispatching a timed entry or filling in a stored
 * identity. Kind 7 starts advertiser and vendor id loading, and any other kind returns a datastore
 * file. The constructor only stores values; each invoke runs the job again.
 */
package app.state;

import android.util.Log;
import common.Event;
import common.StateSaveException;

import scheduling.Scheduler;

import io.heap.core.Options;
import io.heap.core.common.proto.EnvironmentStateProtos$EnvironmentState;

import kotlin.Pair;
import kotlin.Unit;

import kotlin.jvm.internal.Ref;

import sinks.Sink;

import kotlin.io.CloseableKt;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.cache.CacheSettings;
import app.environment.events.DeferredAction;
import app.pageview.Pageview;
import app.tracking.Recorder;

import app.environment.model.RecordingSnapshot;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import runtime.bridge.TimedEntry;

import telemetry.VendorIdLoader;
import telemetry.AdvertiserIdLoader;
import telemetry.TelemetryInfoHolder;
import telemetry.TelemetryUtils;

import storage.EnvironmentClient;

import util.Config;
import util.Level;

import logging.Logger;

public final class StateTask extends Lambda implements Function0 {
    /**
     * Picks the branch in invoke; receiver and argument are cast per branch, so they must match
     * the kind or a ClassCastException results.
     */
    public final int kind;
    public final Object receiver;
    public final Object argument;

    public StateTask(Object receiver, int kind, Object argument) {
        // Arity 0: invoke takes no parameters and reads everything from the fields.
        super(0);
        this.kind = kind;
        this.receiver = receiver;
        this.argument = argument;
    }

    // The kind selects which deferred action runs on receiver and argument.
    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                {
                    // Deletion takes the same static lock as the save in kind 1, so it cannot run
                    // while that file is being written; a missing file is not an error.
                    Object lock = EnvironmentStateStore.lock;
                    EnvironmentStateStore store = (EnvironmentStateStore) this.receiver;
                    String fileName = (String) argument;
                    synchronized (lock) {
                        store.context.deleteFile(EnvironmentStateStore.fileNameFor(fileName));
                    }
                    return Unit.INSTANCE;
                }
            case 1:
                // An IOException from opening, writing or closing is rethrown as
                // StateSaveException; other exceptions pass through unchanged.
                try {
                    Object lock = EnvironmentStateStore.lock;
                    EnvironmentStateStore store = (EnvironmentStateStore) this.receiver;
                    EnvironmentStateProtos$EnvironmentState environmentState = (EnvironmentStateProtos$EnvironmentState) argument;
                    synchronized (lock) {
                        Context context = store.context;
                        String envId = environmentState.getEnvId();
                        Intrinsics.checkNotNullExpressionValue(envId, "environmentState.envId");
                        // A null envId has already thrown; MODE_PRIVATE replaces earlier content,
                        // so the file holds only the latest serialized state for this envId.
                        FileOutputStream stream = context.openFileOutput(EnvironmentStateStore.fileNameFor(envId), Context.MODE_PRIVATE);
                        // If the write fails, the stream is closed with that failure attached
                        // before it is rethrown; on success it is closed with no cause.
                        try {
                            stream.write(environmentState.toByteArray());
                        } catch (Throwable throwable) {
                            try {
                                throw throwable;
                            } finally {
                                CloseableKt.closeFinally(stream, throwable);
                            }
                        }
                        CloseableKt.closeFinally(stream, null);
                    }
                } catch (IOException exception) {
                    throw new StateSaveException("Failed to save environment state.", exception);
                }
                return Unit.INSTANCE;
            case 2:
                {
                    LinkedHashMap entries = ((CacheSettings) this.receiver).entries;
                    // Inverts the entries into (value's first element, key) pairs, keeping the
                    // map's insertion order.
                    ArrayList list = new ArrayList(entries.size());
                    for (Map.Entry entry : (Set<Map.Entry>) entries.entrySet()) {
                        list.add(new Pair(((Pair) entry.getValue()).getFirst(), entry.getKey()));
                    }
                    Iterator iterator = list.iterator();
                    String missing;
                    Object candidate;
                    // Linear scan for the first pair whose first element equals the Pageview; with
                    // duplicates the earliest inserted key wins, and an empty map or no match
                    // yields null. Example: {"a"→(p1,x), "b"→(p2,y)} with p2 returns "b".
                    do {
                        boolean hasNext = iterator.hasNext();
                        missing = null;
                        if (!hasNext) {
                            candidate = null;
                            break;
                        }
                        candidate = iterator.next();
                    } while (!Intrinsics.areEqual(((Pair) candidate).getFirst(), (Pageview) argument));
                    Pair match = (Pair) candidate;
                    return match != null ? (String) match.getSecond() : missing;
                }
            case 3:
                ((Sink) ((Ref.ObjectRef) this.receiver).element).accept((Event) argument);
                return Unit.INSTANCE;
            case 4:
                {
                    Recorder recorder = (Recorder) this.receiver;
                    // With no environment loaded, the properties are dropped and a warning is
                    // logged at Log.WARN instead.
                    if (RecordingSnapshot.copy(recorder.getStateManager().state).equals(RecordingSnapshot.EMPTY)) {
                        if (Level.compare(Logger.level, Log.WARN) >= 0) {
                            Logger.sink.log(Log.WARN, "No current environment loaded. User properties will not be added.", null, null);
                        }
                    } else {
                        // Properties are sanitized and the state copied again before
                        // DeferredAction is queued on recorder.executor.
                        LinkedHashMap map = TelemetryUtils.sanitizeProperties((Map) argument);
                        RecordingSnapshot snapshot = RecordingSnapshot.copy(recorder.getStateManager().state);
                        DeferredAction action = new DeferredAction(map, recorder, snapshot);
                        recorder.executor.submit(action);
                    }
                    return Unit.INSTANCE;
                }
            case 5:
                ((Recorder) this.receiver).bridge.dispatch((TimedEntry) argument);
                return Unit.INSTANCE;
            case 6:
                {
                    EnvironmentClient client = ((Recorder) this.receiver).getEnvironmentClient();
                    String envId = ((EnvironmentStateProtos$EnvironmentState) argument).getEnvId();
                    Intrinsics.checkNotNullExpressionValue(envId, "environment.envId");
                    String userId = ((EnvironmentStateProtos$EnvironmentState) argument).getUserId();
                    Intrinsics.checkNotNullExpressionValue(userId, "environment.userId");
                    String identity = ((EnvironmentStateProtos$EnvironmentState) argument).getIdentity();
                    Intrinsics.checkNotNullExpressionValue(identity, "environment.identity");
                    // Locking the client and checking isOpen keeps the update off a closed
                    // database; when it is closed, nothing is written.
                    synchronized (client) {
                        if (client.database.isOpen()) {
                            SQLiteDatabase db = client.database;
                            Intrinsics.checkNotNullParameter(db, "db");
                            ContentValues values = new ContentValues();
                            values.put("identity", identity);
                            // Only a users row for this environment and user whose identity is
                            // still NULL gets the identity, so a stored identity is never
                            // overwritten: a row (e1, u1, NULL) is set, a row (e1, u1, "x") is
                            // left as is.
                            db.update("users", values, "environment_id=? AND user_id=? AND identity IS NULL", new String[]{envId, userId});
                        }
                    }
                    return Unit.INSTANCE;
                }
            case 7:
                {
                    Options options = (Options) this.receiver;
                    // Each option is read when the task runs, not when it was built.
                    boolean captureAdvertiserId = options.isAdvertiserIdCaptureEnabled();
                    Recorder recorder = (Recorder) argument;
                    // The advertiser and vendor id lookups are checked and launched separately, so
                    // either can run without the other.
                    if (captureAdvertiserId) {
                        TelemetryInfoHolder holder = recorder.getInfoProvider();
                        holder.getClass();
                        Scheduler.launch(new AdvertiserIdLoader(holder, null));
                    }
                    if (options.isVendorIdCaptureEnabled()) {
                        TelemetryInfoHolder holder = recorder.getInfoProvider();
                        holder.getClass();
                        Scheduler.launch(new VendorIdLoader(holder, null));
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    Context context = (Context) this.receiver;
                    ((Config) argument).getClass();
                    String fileName = Intrinsics.stringPlus("FlutterSharedPreferences", ".preferences_pb");
                    Intrinsics.checkNotNullParameter(fileName, "fileName");
                    // Any kind outside 0 to 7 lands here and returns
                    // filesDir/datastore/FlutterSharedPreferences.preferences_pb under the
                    // application context, without creating the file.
                    return new File(context.getApplicationContext().getFilesDir(), Intrinsics.stringPlus("datastore/", fileName));
                }
        }
    }
}

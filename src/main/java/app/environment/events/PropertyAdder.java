/*
 * Bundles four one-argument callbacks selected by kind, all sharing one captured target whose type
 * depends on the kind. Kind 0 adds a property map to the environment of a RecordingSnapshot and
 * returns a Status. Kinds 1 and 2 resume a Continuation or finish a PendingTask. Any other kind
 * records a FileStore's failure and drops its file from the active set.
 */
package app.environment.events;

import android.util.Log;
import com.google.protobuf.WireBuilder;

import io.heap.core.common.proto.CommonProtos$PageviewInfo;
import io.heap.core.common.proto.EnvironmentStateProtos$EnvironmentState;

import java.util.LinkedHashMap;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import datastore.FileStore;
import datastore.FinalState;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import logging.Logger;
import util.Level;
import proto.EnvironmentStateBuilder;
import app.environment.model.RecordingSnapshot;
import app.environment.model.Status;
import sync.PendingTask;

public final class PropertyAdder extends Lambda implements Function1 {
    public final int kind;
    /**
     * A LinkedHashMap for kind 0, a Continuation for 1, a PendingTask for 2 and a FileStore
     * otherwise.
     */
    public final Object target;

    public PropertyAdder(int kind, Object target) {
        super(1);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object input) {
        switch (this.kind) {
            case 0: {
                RecordingSnapshot state = (RecordingSnapshot) input;
                Intrinsics.checkNotNullParameter(state, "state");
                Status status = new Status();
                if (state.equals(RecordingSnapshot.EMPTY)) {
                    if (Level.compare(Logger.level, Log.WARN) >= 0) {
                        Logger.sink.log(Log.WARN, "No current environment loaded. SDK will not add event properties.", null,
                                null);
                    }
                } else {
                    EnvironmentStateBuilder environmentBuilder = (EnvironmentStateBuilder) state.environment.toBuilder();
                    WireBuilder builder = (io.heap.core.common.proto.PageviewInfoBuilder) state.pageviewInfo.toBuilder();
                    // putAllProperties merges the captured map into the copied environment; the
                    // pageview builder is rebuilt unchanged.
                    environmentBuilder.putAllProperties((LinkedHashMap) this.target);
                    state.environment = (EnvironmentStateProtos$EnvironmentState) environmentBuilder.build();
                    state.pageviewInfo = (CommonProtos$PageviewInfo) builder.build();
                }
                return status;
            }
            case 1: {
                Throwable cause = (Throwable) input;
                // Resumes with Unit whether or not a Throwable was passed.
                Unit unit = Unit.INSTANCE;
                ((Continuation) this.target).resumeWith(unit);
                return unit;
            }
            case 2: {
                Throwable cause = (Throwable) input;
                ((PendingTask) this.target).finish();
                return Unit.INSTANCE;
            }
            default: {
                Throwable cause = (Throwable) input;
                // Only a non-null cause is recorded as a FinalState; null leaves the state as it
                // is.
                if (cause != null) {
                    ((FileStore) this.target).state.setValue(new FinalState(cause));
                }
                Object lock = FileStore.LOCK;
                FileStore store = (FileStore) this.target;
                // The removal happens under FileStore.LOCK on every call, with or without a cause,
                // and is keyed by the file's absolute path.
                synchronized (lock) {
                    FileStore.ACTIVE_FILES.remove(store.getFile().getAbsolutePath());
                }
                return Unit.INSTANCE;
            }
        }
    }
}

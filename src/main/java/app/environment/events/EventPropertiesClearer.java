/*
 * Clears every environment-level event property on a RecordingSnapshot, as a one-argument function
 * that takes the snapshot and returns a new Status. A snapshot equal to RecordingSnapshot.EMPTY is
 * left untouched apart from a warning. Otherwise the environment is rebuilt without properties and
 * written back together with a rebuilt pageview.
 */
package app.environment.events;

import android.util.Log;
import com.google.protobuf.WireBuilder;

import io.heap.core.common.proto.CommonProtos$PageviewInfo;
import io.heap.core.common.proto.EnvironmentStateProtos$EnvironmentState;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import logging.Logger;
import util.Level;
import proto.EnvironmentStateBuilder;
import app.environment.model.RecordingSnapshot;
import app.environment.model.Status;

public final class EventPropertiesClearer extends Lambda implements Function1 {
    /**
     * Shared instance of arity 1; the function keeps no per-call state, so one object serves every
     * call.
     */
    public static final EventPropertiesClearer clearer = new EventPropertiesClearer(1);

    public EventPropertiesClearer(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke(Object input) {
        RecordingSnapshot state = (RecordingSnapshot) input;
        Intrinsics.checkNotNullParameter(state, "state");
        Status status = new Status();
        if (state.equals(RecordingSnapshot.EMPTY)) {
            // The warning is written only when the configured logger level compares at or above
            // Log.WARN.
            if (Level.compare(Logger.level, Log.WARN) >= 0) {
                Logger.sink.log(Log.WARN, "No current environment loaded. SDK will not clear event properties.", null, null);
            }
        } else {
            WireBuilder environmentBuilder = (EnvironmentStateBuilder) state.environment.toBuilder();
            WireBuilder builder = (io.heap.core.common.proto.PageviewInfoBuilder) state.pageviewInfo.toBuilder();
            environmentBuilder.ensureMutable();
            // ensureMutable comes before the clear so it acts on an instance the builder may
            // change.
            EnvironmentStateProtos$EnvironmentState.getMutablePropertiesMap((EnvironmentStateProtos$EnvironmentState) environmentBuilder.instance).clear();
            state.environment = (EnvironmentStateProtos$EnvironmentState) environmentBuilder.build();
            state.pageviewInfo = (CommonProtos$PageviewInfo) builder.build();
        }
        return status;
    }
}

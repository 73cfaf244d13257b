/*
 * Holds two unrelated one-argument functions chosen by kind. Kind 0 takes a RecordingSnapshot,
 * removes the environment event property named by argument and returns a new Status; on an empty
 * snapshot it only warns. Any other kind takes an IntRange and returns the slice of argument that
 * the range covers.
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
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;
import app.environment.model.RecordingSnapshot;
import app.environment.model.Status;

public final class EventPropertyRemover extends Lambda implements Function1 {
    /**
     * 0 selects property removal; any other value selects the text slice.
     */
    public final int kind;
    /**
     * The property key for kind 0, the source text for the slice.
     */
    public final String argument;

    public EventPropertyRemover(String propertyName, int kind) {
        super(1);
        this.kind = kind;
        this.argument = propertyName;
    }

    @Override
    public final Object invoke(Object input) {
        switch (kind) {
            case 0: {
                RecordingSnapshot state = (RecordingSnapshot) input;
                Intrinsics.checkNotNullParameter(state, "state");
                Status status = new Status();
                boolean empty = state.equals(RecordingSnapshot.EMPTY);
                String key = this.argument;
                if (empty) {
                    String message = "No current environment loaded. SDK will not remove event property: " + key + ".";
                    Intrinsics.checkNotNullParameter(message, "message");
                    if (Level.compare(Logger.level, Log.WARN) >= 0) {
                        Logger.sink.log(Log.WARN, message, null, null);
                    }
                } else {
                    WireBuilder environmentBuilder = (EnvironmentStateBuilder) state.environment.toBuilder();
                    WireBuilder builder = (io.heap.core.common.proto.PageviewInfoBuilder) state.pageviewInfo.toBuilder();
                    // Throws NullPointerException for a null key before the builder is changed.
                    key.getClass();
                    environmentBuilder.ensureMutable();
                    // Only this one key is dropped; a key that is not in the map leaves it as it
                    // was.
                    EnvironmentStateProtos$EnvironmentState.getMutablePropertiesMap((EnvironmentStateProtos$EnvironmentState) environmentBuilder.instance).remove(key);
                    state.environment = (EnvironmentStateProtos$EnvironmentState) environmentBuilder.build();
                    state.pageviewInfo = (CommonProtos$PageviewInfo) builder.build();
                }
                return status;
            }
            default: {
                // Returns the part of the text covered by the given inclusive range.
                IntProgression range = (IntRange) input;
                Intrinsics.checkNotNullParameter(range, "it");
                String text = this.argument;
                Intrinsics.checkNotNullParameter(text, "<this>");
                // The range's last index is inclusive while the end of subSequence is exclusive,
                // hence the +1. For text "abcdef" and range 1..3, end is 4 and the result is
                // "bcd"; an index past the text throws StringIndexOutOfBoundsException.
                int end = range.getLast() + 1;
                return text.subSequence(range.getFirst(), end).toString();
            }
        }
    }
}

/*
 * Finishes and stores a pending interaction event, using three kinds of task that share one
 * PendingEvent. Kind 0 runs under the event's lock. It builds the interaction proto from either a
 * built-in interaction kind or a custom name, adds the values, target label and properties, and
 * writes the result into the message builder's event. It then appends message-level values, clears
 * the pending flag and calls flush. Kind 1 reads the identifiers and timestamp back out of the
 * message builder and inserts the message through the environment client. Every other kind only
 * submits a kind 1 task to the event's executor.
 */
package app.tracking;

import android.util.Log;
import com.google.protobuf.WireBuilder;
import com.google.protobuf.Timestamp;

import io.heap.core.common.proto.TrackProtos$Event;
import io.heap.core.common.proto.TrackProtos$Interaction;
import io.heap.core.common.proto.TrackProtos$Message;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import interaction.InteractionData;
import interaction.PendingEvent;
import interaction.PropertyValue;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import logging.Logger;
import payload.InteractionKind;
import storage.EnvironmentClient;
import telemetry.TelemetryUtils;
import util.Level;

public final class InteractionTask extends Lambda implements Function0 {
    /**
     * Selects the branch in invoke: 0 and 1 have their own cases, and every other value falls to
     * the scheduling default.
     */
    public final int kind;
    /**
     * Shared mutable event state; kind 0 locks on it, while kind 1 reads its message builder
     * without taking that lock.
     */
    public final PendingEvent state;

    public InteractionTask(PendingEvent state, int kind) {
        super(0);
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                {
                    PendingEvent state = this.state;
                    // Holding the lock keeps the interaction, name, values and builder consistent
                    // while they are read and the message is completed.
                    synchronized (state) {
                        InteractionData interactionData = state.interaction;
                        String eventName = state.customEventName;
                        Iterable values = state.values;
                        // Nothing is built unless values are set and there is either a built-in
                        // interaction or a custom name; otherwise the task returns with the
                        // pending flag and the builder untouched.
                        if ((interactionData != null || eventName != null) && values != null) {
                            WireBuilder interactionBuilder = TrackProtos$Interaction.newBuilder();
                            // When both interaction data and a custom name are set, the
                            // built-in kind wins and the name is ignored.
                            if (interactionData != null) {
                                InteractionKind kind = interactionData.kind;
                                interactionBuilder.ensureMutable();
                                TrackProtos$Interaction.setBuiltinKind((TrackProtos$Interaction) interactionBuilder.instance, kind);
                            } else if (eventName != null) {
                                // truncateString returns the possibly shortened name first and,
                                // second, a flag telling whether it was shortened; the limit
                                // passed is 1024.
                                Pair truncation = TelemetryUtils.truncateString(eventName, 1024);
                                if (((Boolean) truncation.getSecond()).booleanValue()) {
                                    String message = "Custom event name exceeds max length. The value has been truncated. \nWas: " + eventName + " \nNow: " + ((String) truncation.getFirst());
                                    Intrinsics.checkNotNullParameter(message, "message");
                                    int threshold = Logger.level;
                                    // The warning is written only when the configured level is 5
                                    // or lower. The truncated name is stored either way.
                                    if (Level.compare(threshold, Log.WARN) >= 0) {
                                        Logger.sink.log(Log.WARN, message, null, null);
                                    }
                                }
                                String truncated = (String) truncation.getFirst();
                                interactionBuilder.ensureMutable();
                                TrackProtos$Interaction.setCustom((TrackProtos$Interaction) interactionBuilder.instance, truncated);
                            }
                            // Presized to the iterable's size when it is a collection, else to 10;
                            // each PropertyValue is converted to its proto form in iteration
                            // order.
                            ArrayList protoValues = new ArrayList(CollectionsKt.collectionSizeOrDefault(values, 10));
                            Iterator iterator = values.iterator();
                            while (iterator.hasNext()) {
                                PropertyValue propertyValue = (PropertyValue) iterator.next();
                                protoValues.add(propertyValue.toProto());
                            }
                            interactionBuilder.ensureMutable();
                            TrackProtos$Interaction.addAllValues((TrackProtos$Interaction) interactionBuilder.instance, protoValues);
                            String targetLabel = state.targetLabel;
                            if (targetLabel != null) {
                                interactionBuilder.ensureMutable();
                                TrackProtos$Interaction.setTargetLabel((TrackProtos$Interaction) interactionBuilder.instance, targetLabel);
                            }
                            LinkedHashMap eventProperties = state.properties;
                            // Properties are converted with toProtoValues and merged into the
                            // interaction's map with putAll, so a key already present is replaced.
                            if (eventProperties != null) {
                                Map protoMap = TelemetryUtils.toProtoValues(eventProperties);
                                interactionBuilder.ensureMutable();
                                TrackProtos$Interaction.getMutablePropertiesMap((TrackProtos$Interaction) interactionBuilder.instance).putAll(protoMap);
                            }
                            // Attach the built interaction to the event of the pending message.
                            WireBuilder eventBuilder = ((TrackProtos$Message) state.messageBuilder.instance).getEvent().toBuilder();
                            TrackProtos$Interaction built = (TrackProtos$Interaction) interactionBuilder.build();
                            eventBuilder.ensureMutable();
                            TrackProtos$Event.setInteraction((TrackProtos$Event) eventBuilder.instance, built);
                            // In protobuf builders buildPartial does not check required fields,
                            // unlike build, which is used for the interaction above.
                            TrackProtos$Event event = (TrackProtos$Event) eventBuilder.buildPartial();
                            state.messageBuilder.setEvent(event);
                            Iterable messageValues = state.messageValues;
                            // Message-level values are appended only after the event is set, and
                            // separately from the interaction's own values.
                            if (messageValues != null) {
                                WireBuilder messageBuilder = state.messageBuilder;
                                ArrayList messageProtoValues = new ArrayList(CollectionsKt.collectionSizeOrDefault(messageValues, 10));
                                Iterator messageValueIterator = messageValues.iterator();
                                while (messageValueIterator.hasNext()) {
                                    PropertyValue messageValue = (PropertyValue) messageValueIterator.next();
                                    messageProtoValues.add(messageValue.toProto());
                                }
                                messageBuilder.ensureMutable();
                                TrackProtos$Message.addAllValues((TrackProtos$Message) messageBuilder.instance, messageProtoValues);
                            }
                            // The flag is cleared and flush is called only on this path; if the
                            // guard above fails, neither happens.
                            state.pending.set(false);
                            state.flush();
                        }
                    }
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    PendingEvent state = this.state;
                    EnvironmentClient environmentClient = state.environmentClient;
                    WireBuilder messageBuilder = state.messageBuilder;
                    // The environment, user and session ids are read back from the message
                    // builder, so they reflect whatever was set on it before this task runs.
                    String environmentId = ((TrackProtos$Message) messageBuilder.instance).getEnvId();
                    Intrinsics.checkNotNullExpressionValue(environmentId, "messageBuilder.envId");
                    String userId = ((TrackProtos$Message) messageBuilder.instance).getUserId();
                    Intrinsics.checkNotNullExpressionValue(userId, "messageBuilder.userId");
                    String sessionId = ((TrackProtos$Message) messageBuilder.instance).getSessionInfo().getId();
                    Intrinsics.checkNotNullExpressionValue(sessionId, "messageBuilder.sessionInfo.id");
                    Timestamp timestamp = ((TrackProtos$Message) messageBuilder.instance).getTime();
                    Intrinsics.checkNotNullExpressionValue(timestamp, "messageBuilder.time");
                    // Seconds and nanos become epoch milliseconds. For example, 12 s and
                    // 345,678,901 ns give 12,000 + 345 = 12,345 ms; the integer division drops the
                    // sub-millisecond rest.
                    long millis = timestamp.getSeconds() * 1000;
                    int nano = timestamp.getNanos();
                    Date time = new Date(millis + (nano / 1000000));
                    // The builder itself, not a built copy, is passed on together with the
                    // transformable event.
                    environmentClient.insertMessage(environmentId, userId, sessionId, time, state.messageBuilder, state.transformableEvent);
                    return Unit.INSTANCE;
                }
            default:
                {
                    PendingEvent state = this.state;
                    // Defers storage by queuing a new kind 1 task over the same event on its
                    // executor, instead of inserting on the calling thread.
                    state.executor.submit(new InteractionTask(state, 1));
                    return Unit.INSTANCE;
                }
        }
    }
}

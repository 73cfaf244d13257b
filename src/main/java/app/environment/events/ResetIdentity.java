/*
 * Holds two unrelated actions, chosen by kind. Kind 0 resets the user identity in a recording
 * snapshot. When the snapshot has a non-empty identity, the environment is rebuilt from its envId,
 * its applicationInfo and, depending on the options, its properties. The user is then
 * re-authenticated and a new session starts. Any other kind runs the payload callback with a
 * Throwable, closes the SimpleActor's message queue with it, and drains every element still queued
 * to UndeliveredMessageHandler.
 */
package app.environment.events;

import android.util.Log;
import datastore.SimpleActor;
import datastore.UndeliveredMessageHandler;

import channels.BufferedChannel;
import channels.BufferedChannelKt;
import channels.ChannelResultCompanion;
import channels.ChannelSegment;
import channels.Waiter;

import app.environment.model.RecordingSnapshot;
import app.environment.model.Status;
import logging.Logger;
import proto.EnvironmentStateBuilder;
import util.Level;

import io.heap.core.common.proto.CommonProtos$ApplicationInfo;
import io.heap.core.common.proto.EnvironmentStateProtos$EnvironmentState;

import java.io.Serializable;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLongFieldUpdater;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.channels.ChannelResult;
import kotlinx.coroutines.internal.Symbol;

public final class ResetIdentity extends Lambda implements Function1 {
    public final int kind;
    public final Serializable payload;
    public final Object context;

    /**
     * The constructor takes payload and context first and kind last, which differs from the field
     * order.
     */
    public ResetIdentity(Serializable payload, Object context, int kind) {
        super(1);
        this.kind = kind;
        this.payload = payload;
        this.context = context;
    }

    @Override
    public final Object invoke(Object argument) {
        // kind 0 expects payload to be a Date and context a StateManager. Other kinds expect a
        // Function1 payload and a SimpleActor context. Any other types make the casts throw.
        switch (this.kind) {
            case 0: {
                RecordingSnapshot recordingSnapshot = (RecordingSnapshot) argument;
                Intrinsics.checkNotNullParameter(recordingSnapshot, "state");
                Status status = new Status();
                // An EMPTY snapshot only logs a warning. A snapshot with no identity, or an empty
                // one, returns the Status unchanged with no rebuild.
                if (recordingSnapshot.equals(RecordingSnapshot.EMPTY)) {
                    String message = "No current environment loaded. SDK will not reset identity.";
                    if (Level.compare(Logger.level, Log.WARN) >= 0) {
                        Logger.sink.log(Log.WARN, message, null, null);
                    }
                } else if (recordingSnapshot.environment.hasIdentity()) {
                    String identity = recordingSnapshot.environment.getIdentity();
                    Intrinsics.checkNotNullExpressionValue(identity, "state.environment.identity");
                    if (identity.length() != 0) {
                        String envId = recordingSnapshot.environment.getEnvId();
                        Map properties = recordingSnapshot.environment.getPropertiesMap();
                        Intrinsics.checkNotNullExpressionValue(properties, "state.environment.propertiesMap");
                        // Properties are copied before the environment is rebuilt. They are put
                        // back only if options.clearPropertiesOnNewUser() is false once clearOptions has run.
                        LinkedHashMap propertiesCopy = new LinkedHashMap(properties);
                        CommonProtos$ApplicationInfo applicationInfo = recordingSnapshot.environment.getApplicationInfo();
                        recordingSnapshot.clearOptions();
                        // The fresh builder receives only envId, applicationInfo and, optionally,
                        // properties, so every other field of the old environment, such as userId
                        // and identity, is dropped.
                        EnvironmentStateBuilder builder = EnvironmentStateProtos$EnvironmentState.newBuilder();
                        // ensureMutable is called before each direct setter on builder.instance.
                        builder.ensureMutable();
                        EnvironmentStateProtos$EnvironmentState.setEnvId((EnvironmentStateProtos$EnvironmentState) builder.instance, envId);
                        builder.ensureMutable();
                        EnvironmentStateProtos$EnvironmentState.setApplicationInfo((EnvironmentStateProtos$EnvironmentState) builder.instance, applicationInfo);
                        if (!recordingSnapshot.options.clearPropertiesOnNewUser()) {
                            builder.putAllProperties(propertiesCopy);
                        }
                        recordingSnapshot.environment = (EnvironmentStateProtos$EnvironmentState) builder.build();
                        // authenticateUser runs with null before the new session starts at the payload
                        // time, with persist false.
                        SessionManager.authenticateUser(recordingSnapshot, status, null);
                        StateManager stateManager = (StateManager) this.context;
                        // The new session starts at the Date held in payload and uses the
                        // StateManager's infoHolder.
                        StateManager.reducer.startSession(recordingSnapshot, status, (Date) this.payload, stateManager.infoHolder, false);
                    }
                }
                return status;
            }
            default: {
                // Here argument is the close cause. payload receives it first, then the same cause
                // closes the actor's queue.
                Throwable cause = (Throwable) argument;
                ((Function1) this.payload).invoke(cause);
                SimpleActor actor = (SimpleActor) this.context;
                actor.messageQueue.closeOrCancelImpl(cause, false);
                Unit next;
                Unit unit;
                // Close the queue, then pass each remaining element along with the cause.
                do {
                    BufferedChannel channel = actor.messageQueue;
                    channel.getClass();
                    AtomicLongFieldUpdater receivers = BufferedChannel.RECEIVERS;
                    // Both counters are read once up front to decide whether anything can be
                    // received. They are re-read inside the loop below.
                    long receiveCounter = receivers.get(channel);
                    AtomicLongFieldUpdater senders = BufferedChannel.SENDERS_AND_CLOSE_STATUS;
                    long sendCounter = senders.get(channel);
                    Object element;
                    // If the queue already counts as closed, element becomes a
                    // ChannelResult.Closed with getCloseCause(). In kotlinx.coroutines Closed is a
                    // subclass of Failed, so this ends the drain.
                    if (channel.isClosed(sendCounter, true)) {
                        element = new ChannelResult.Closed(channel.getCloseCause());
                    } else {
                        element = ChannelResultCompanion.failed;
                        // The mask keeps the low 60 bits of the senders word, the send count, and
                        // drops the close status held above them. A receive is tried only when
                        // fewer elements were received than sent. For example, with 3 received and
                        // 5 sent, it tries. With 5 and 5, element stays failed and the loop ends.
                        if (receiveCounter < (sendCounter & 0xfffffffffffffffL)) {
                            Symbol waiter = BufferedChannelKt.INTERRUPTED_RCV;
                            ChannelSegment segment = BufferedChannel.RECEIVE_SEGMENT.get(channel);
                            while (true) {
                                if (channel.isClosed(senders.get(channel), true)) {
                                    element = new ChannelResult.Closed(channel.getCloseCause());
                                    break;
                                }
                                // Each pass claims the next receive index. The index is split into
                                // a segment id and a cell within that segment. For example, a
                                // segment size of 32 maps index 70 to segment 2, cell 6.
                                long index = receivers.getAndIncrement(channel);
                                long segmentSize = BufferedChannelKt.SEGMENT_SIZE;
                                long segmentId = index / segmentSize;
                                int cell = (int) (index % segmentSize);
                                ChannelSegment currentSegment;
                                if (segment.id != segmentId) {
                                    currentSegment = channel.findSegmentReceive(segmentId, segment);
                                    // When no segment is found for that id, the loop continues and
                                    // claims a fresh index.
                                    if (currentSegment == null) {
                                        continue;
                                    }
                                } else {
                                    currentSegment = segment;
                                }
                                Object result = channel.updateCellReceive(currentSegment, cell, index, waiter);
                                // On SUSPEND the waiter is attached to the cell, and the loop
                                // stops with element left as ChannelResultCompanion.failed.
                                if (result == BufferedChannelKt.SUSPEND) {
                                    Waiter suspendedWaiter;
                                    if ((Object) waiter instanceof Waiter) {
                                        suspendedWaiter = (Waiter) (Object) waiter;
                                    } else {
                                        suspendedWaiter = null;
                                    }
                                    if (suspendedWaiter != null) {
                                        suspendedWaiter.invokeOnCancellation(currentSegment, cell);
                                    }
                                    channel.waitExpandBufferCompletion(index);
                                    currentSegment.onSlotCleaned();
                                    break;
                                }
                                // On FAILED another index is claimed on the same segment.
                                // SUSPEND_NO_WAITER is treated as impossible here.
                                if (result != BufferedChannelKt.FAILED) {
                                    if (result == BufferedChannelKt.SUSPEND_NO_WAITER) {
                                        throw new IllegalStateException("unexpected");
                                    }
                                    // A real element was taken from the cell. Earlier segments are
                                    // cleaned, and the element becomes this pass's result.
                                    currentSegment.cleanPrev();
                                    element = result;
                                    break;
                                }
                                // After FAILED, the previous segments are cleaned only if the
                                // index is below the current senders counter. The segment is kept
                                // for the next claim.
                                if (index < channel.getSendersCounter()) {
                                    currentSegment.cleanPrev();
                                }
                                segment = currentSegment;
                            }
                        }
                    }
                    // A ChannelResult.Failed result ends the drain, as next stays null. Any other non-null
                    // element is passed with the cause to UndeliveredMessageHandler and the loop repeats.
                    boolean failed = element instanceof ChannelResult.Failed;
                    next = null;
                    if (failed) {
                        element = null;
                    }
                    unit = Unit.INSTANCE;
                    if (element != null) {
                        UndeliveredMessageHandler.INSTANCE.invoke(element, cause);
                        next = unit;
                    }
                } while (next != null);
                // Returns Unit once an empty, closed or suspended receive leaves nothing to
                // deliver.
                return unit;
            }
        }
    }
}

package app.environment.events;

import C.Y_2;

import e2.q0_2;

import app.environment.model.RecordingSnapshot;
import app.environment.model.Status;
import logging.Log2;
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

/**
 * kind selects one of two actions. 0 resets identity on the snapshot. Any other value treats the
 * argument as a Throwable and drains the channel held by the context.
 */
public final class ResetIdentity extends Lambda implements Function1 {
    public final int kind;
    public final Serializable payload;
    public final Object context;

    public ResetIdentity(Serializable serializable, Object obj, int kind) {
        super(1);
        this.kind = kind;
        this.payload = serializable;
        this.context = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        // kind 0 expects payload to be a Date and context a StateManager. Other kinds expect a
        // CompletionCallback payload and a Y_2 context. Any other types make the casts throw.
        switch (this.kind) {
            case 0: {
                RecordingSnapshot recordingSnapshot = (RecordingSnapshot) obj;
                Intrinsics.checkNotNullParameter(recordingSnapshot, "state");
                Status status = new Status();
                if (recordingSnapshot.equals(RecordingSnapshot.EMPTY)) {
                    String message = "No current environment loaded. SDK will not reset identity.";
                    if (Level.compare(Log2.level, 5) >= 0) {
                        Log2.logger.log(5, message, null, null);
                    }
                } else if (recordingSnapshot.environment.M()) {
                    String identity = recordingSnapshot.environment.G();
                    Intrinsics.checkNotNullExpressionValue(identity, "state.environment.identity");
                    // An empty identity leaves the snapshot unchanged, and no session is started.
                    if (identity.length() != 0) {
                        String envId = recordingSnapshot.environment.F();
                        Map properties = recordingSnapshot.environment.I();
                        Intrinsics.checkNotNullExpressionValue(properties, "state.environment.propertiesMap");
                        // Properties are copied before the environment is rebuilt. They are put
                        // back only if options.clearPropertiesOnNewUser() is false once clearOptions has run.
                        LinkedHashMap propertiesCopy = new LinkedHashMap(properties);
                        CommonProtos$ApplicationInfo applicationInfo = recordingSnapshot.environment.H();
                        recordingSnapshot.clearOptions();
                        // The new environment gets only envId, applicationInfo and possibly the
                        // properties. Every other field, identity included, starts at its builder
                        // default.
                        EnvironmentStateBuilder builder = EnvironmentStateProtos$EnvironmentState.P();
                        builder.d();
                        EnvironmentStateProtos$EnvironmentState.t((EnvironmentStateProtos$EnvironmentState) builder.e, envId);
                        builder.d();
                        EnvironmentStateProtos$EnvironmentState.x((EnvironmentStateProtos$EnvironmentState) builder.e, applicationInfo);
                        if (!recordingSnapshot.options.clearPropertiesOnNewUser()) {
                            builder.putAllProperties(propertiesCopy);
                        }
                        recordingSnapshot.environment = (EnvironmentStateProtos$EnvironmentState) builder.b();
                        // authenticateUser runs with null before the new session starts at the payload
                        // time, with persist false.
                        SessionManager.authenticateUser(recordingSnapshot, status, null);
                        StateManager stateManager = (StateManager) this.context;
                        StateManager.reducer.startSession(recordingSnapshot, status, (Date) this.payload, stateManager.infoHolder, false);
                    }
                }
                return status;
            }
            default: {
                Throwable cause = (Throwable) obj;
                ((Function1) this.payload).invoke(cause);
                Y_2 actor = (Y_2) this.context;
                ((g2.b_2) actor.f).e(cause, false);
                Unit next;
                Unit unit;
                // Close the queue, then pass each remaining element along with the cause.
                do {
                    g2.b_2 channel = (g2.b_2) actor.f;
                    channel.getClass();
                    AtomicLongFieldUpdater receivers = g2.b_2.g;
                    long receiveCounter = receivers.get(channel);
                    AtomicLongFieldUpdater senders = g2.b_2.f;
                    long sendCounter = senders.get(channel);
                    Object element;
                    if (channel.p(sendCounter, true)) {
                        element = new g2.g_2(channel.j());
                    } else {
                        element = g2.i.a;
                        // The top four bits of the send counter are masked off before comparing.
                        // Elements are taken only while the receive counter is below the masked
                        // count.
                        if (receiveCounter < (sendCounter & 0xfffffffffffffffL)) {
                            A.d_2 waiter = g2.d_2.k;
                            g2.j_2 segment = (g2.j_2) g2.b_2.k.get(channel);
                            while (true) {
                                if (channel.p(senders.get(channel), true)) {
                                    element = new g2.g_2(channel.j());
                                    break;
                                }
                                // Each pass claims the next receive index. For example, a segment
                                // size of 32 puts index 70 in segment 2, cell 6.
                                long index = receivers.getAndIncrement(channel);
                                long segmentSize = g2.d_2.b;
                                long segmentId = index / segmentSize;
                                int cell = (int) (index % segmentSize);
                                g2.j_2 currentSegment;
                                if (segment.f != segmentId) {
                                    currentSegment = channel.i(segmentId, segment);
                                    // A null segment drops this index, and the loop claims a new
                                    // one.
                                    if (currentSegment == null) {
                                        continue;
                                    }
                                } else {
                                    currentSegment = segment;
                                }
                                Object result = channel.x(currentSegment, cell, index, waiter);
                                // On g2.d_2.m the waiter is attached to the cell, and the loop
                                // stops with element left as g2.i.a.
                                if (result == g2.d_2.m) {
                                    q0_2 suspendedWaiter;
                                    if ((Object) waiter instanceof q0_2) {
                                        suspendedWaiter = (q0_2) (Object) waiter;
                                    } else {
                                        suspendedWaiter = null;
                                    }
                                    if (suspendedWaiter != null) {
                                        suspendedWaiter.a(currentSegment, cell);
                                    }
                                    channel.z(index);
                                    currentSegment.h();
                                    break;
                                }
                                // On g2.d_2.o another index is claimed on the same segment.
                                // g2.d_2.n is treated as impossible here.
                                if (result != g2.d_2.o) {
                                    if (result == g2.d_2.n) {
                                        throw new IllegalStateException("unexpected");
                                    }
                                    currentSegment.a();
                                    element = result;
                                    break;
                                }
                                if (index < channel.n()) {
                                    currentSegment.a();
                                }
                                segment = currentSegment;
                            }
                        }
                    }
                    // A g2.h_2 result ends the drain, because next stays null. Any other non-null
                    // element is passed with the cause to x.n_2.e.h and the loop repeats.
                    boolean failed = element instanceof g2.h_2;
                    next = null;
                    if (failed) {
                        element = null;
                    }
                    unit = Unit.INSTANCE;
                    if (element != null) {
                        x.n_2.e.h(element, cause);
                        next = unit;
                    }
                } while (next != null);
                return unit;
            }
        }
    }
}

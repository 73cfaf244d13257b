/*
 * Runs one of five recorder operations selected by kind, and the three generic fields are read
 * differently for each kind. Kind 0 passes a session snapshot to each source placeholder and each
 * bridge through Scheduler.runBlocking. Kind 1 deletes expired session rows and drops the
 * environment states they belonged to. Kind 2 starts recording and kind 3 tracks a pageview; each
 * dispatches an action to the state manager and reports the new state to the recorder. The default
 * branch, built by the four-argument constructor as kind 4, updates the environment and stores the
 * resulting tracking entry in the caller's ObjectRef.
 */
package app.tracking;

import android.util.Log;
import io.heap.core.Options;
import io.heap.core.api.plugin.contract.RuntimeBridge;
import io.heap.core.common.proto.CommonProtos$SessionInfo;
import io.heap.core.common.proto.EnvironmentStateProtos$EnvironmentState;

import java.net.URI;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.EmptyList;
import data.Database;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.environment.events.StateManager;
import app.environment.events.StartRecording;
import app.environment.events.TrackPageview;
import app.pageview.PageviewProperties;
import app.pageview.SourceInfo;
import app.state.EnvironmentStateStore;
import app.state.StateTask;
import app.environment.model.RecordingState;
import app.environment.model.RecordingSnapshot;
import scheduling.Scheduler;
import session.SessionSnapshot;
import runtime.bridge.TimedEntry;
import telemetry.TelemetryUtils;
import storage.EnvironmentClient;
import util.Level;
import logging.Logger;

public final class SessionTask extends Lambda implements Function0 {
    /**
     * 0 session update, 1 expiry cleanup, 2 start recording, 3 pageview; every other value takes
     * the interaction path.
     */
    public final int kind;
    /**
     * An ArrayList of placeholders for kind 0 and the Recorder for every other kind.
     */
    public final Object source;
    /**
     * The bridge set for kind 0, the environment state for 1, the environment id for 2,
     * PageviewProperties for 3 and a nullable SourceInfo otherwise.
     */
    public final Object payload;
    /**
     * The SessionSnapshot for kind 0, session info for 1, Options for 2, a nullable SourceInfo for
     * 3 and an ObjectRef that receives the result otherwise.
     */
    public final Object detail;
    public final Date date;

    public SessionTask(Object source, Object payload, Object detail, Date date, int kind) {
        super(0);
        this.kind = kind;
        this.source = source;
        this.payload = payload;
        this.detail = detail;
        this.date = date;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                {
                    Iterator iterator = ((ArrayList) source).iterator();
                    SessionSnapshot sessionSnapshot;
                    Date now;
                    while (true) {
                        boolean hasNext = iterator.hasNext();
                        // The snapshot and date are assigned on every pass, so they already hold
                        // values when the loop exits, including when the list is empty.
                        sessionSnapshot = (SessionSnapshot) this.detail;
                        now = this.date;
                        if (!hasNext) {
                            break;
                        }
                        // The list only holds null entries; any other value cannot be cast.
                        if (iterator.next() != null) {
                            throw new ClassCastException();
                        }
                        Scheduler.runBlocking(new SourceSessionUpdateBlock(sessionSnapshot, now));
                    }
                    // Every source block is issued before any bridge block.
                    for (RuntimeBridge bridge : (Set<RuntimeBridge>) payload) {
                        Scheduler.runBlocking(new BridgeSessionUpdateBlock(bridge, sessionSnapshot, now));
                    }
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    Recorder core = (Recorder) source;
                    EnvironmentClient environmentClient = core.getEnvironmentClient();
                    EnvironmentStateProtos$EnvironmentState environment = (EnvironmentStateProtos$EnvironmentState) payload;
                    String envId = environment.getEnvId();
                    Intrinsics.checkNotNullExpressionValue(envId, "environment.envId");
                    String userId = environment.getUserId();
                    Intrinsics.checkNotNullExpressionValue(userId, "environment.userId");
                    String sessionId = ((CommonProtos$SessionInfo) detail).getId();
                    Intrinsics.checkNotNullExpressionValue(sessionId, "activeSession.id");
                    // Both cutoffs lie six days before the given date.
                    Date fromDate = this.date;
                    Intrinsics.checkNotNullParameter(fromDate, "<this>");
                    // 518,400,000 ms is 6 × 24 × 60 × 60 × 1000; a date at 1,000,000,000 ms gives
                    // 481,600,000 ms.
                    Date from = new Date(fromDate.getTime() + -518400000L);
                    Date toDate = this.date;
                    Intrinsics.checkNotNullParameter(toDate, "<this>");
                    Date to = new Date(toDate.getTime() + -518400000L);
                    Iterable removedInstanceRows;
                    // Locking the client serialises this deletion with other code that locks it; a
                    // closed database yields an empty list, so nothing is removed.
                    synchronized (environmentClient) {
                        if (!environmentClient.database.isOpen()) {
                            removedInstanceRows = EmptyList.INSTANCE;
                        } else {
                            removedInstanceRows = Database.deleteExpiredSessions(environmentClient.database, envId, userId, sessionId, from, to);
                        }
                    }
                    // Each pair's first element is an environment id. Its in-memory state is
                    // removed, and a kind 0 StateTask for it is submitted to the store's service.
                    for (Pair pair : (Iterable<Pair>) removedInstanceRows) {
                        String instanceId = (String) pair.getFirst();
                        StateManager stateManager = core.getStateManager();
                        stateManager.getClass();
                        Intrinsics.checkNotNullParameter(instanceId, "environmentId");
                        stateManager.environmentStates.remove(instanceId);
                        EnvironmentStateStore environmentStateStore = stateManager.stateStore;
                        environmentStateStore.getClass();
                        StateTask stateTask = new StateTask(environmentStateStore, 0, instanceId);
                        environmentStateStore.service.submit(stateTask);
                    }
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    Recorder core = (Recorder) source;
                    StateManager stateManager = core.getStateManager();
                    stateManager.getClass();
                    String environmentId = (String) payload;
                    Intrinsics.checkNotNullParameter(environmentId, "environmentId");
                    Options sanitizedConfig = (Options) detail;
                    Intrinsics.checkNotNullParameter(sanitizedConfig, "sanitizedOptions");
                    Date now = this.date;
                    StartRecording action = new StartRecording(environmentId, sanitizedConfig, stateManager, now);
                    RecordingState updatedState = stateManager.dispatch(action);
                    // When the dispatch started recording, a kind 7 StateTask carrying the
                    // sanitized options is queued on the recorder's executor before the state
                    // change is reported.
                    if (updatedState.status.startRecording) {
                        StateTask initTask = new StateTask(sanitizedConfig, 7, core);
                        core.executor.submit(initTask);
                    }
                    boolean changed = updatedState.status.hasChanges();
                    if (changed) {
                        SourceInfo sourceInfo = null;
                        core.onStateChanged(updatedState, now, sourceInfo);
                    } else {
                        core.onStateUnchanged(updatedState, now, null, null);
                    }
                    // The state after dispatch is returned whether or not it changed.
                    return updatedState;
                }
            case 3:
                {
                    Recorder core = (Recorder) source;
                    StateManager stateManager = core.getStateManager();
                    PageviewProperties pageview = (PageviewProperties) payload;
                    // Both property maps are sanitized before they reach the TrackPageview action.
                    LinkedHashMap sanitizedProperties = TelemetryUtils.sanitizeProperties(pageview.rawProperties);
                    LinkedHashMap sanitizedPageviewProperties = TelemetryUtils.sanitizeProperties(pageview.rawSourceProperties);
                    SourceInfo sourceInfo = (SourceInfo) detail;
                    // Without a SourceInfo, the pageview is attributed to the literal name
                    // "(unnamed source)".
                    String sourceName = sourceInfo != null ? sourceInfo.name : "(unnamed source)";
                    stateManager.getClass();
                    Date timestamp = this.date;
                    Intrinsics.checkNotNullParameter(timestamp, "timestamp");
                    String title = pageview.title;
                    URI uri = pageview.uri;
                    String componentOrClassName = pageview.componentOrClassName;
                    RecordingState updatedState = stateManager.dispatch(new TrackPageview(sourceName, stateManager, timestamp, sanitizedProperties, sanitizedPageviewProperties, componentOrClassName, title, uri));
                    // Unlike kind 2, an unchanged state is not reported to onStateUnchanged.
                    if (updatedState.status.hasChanges()) {
                        core.getStateManager().getClass();
                        core.onStateChanged(updatedState, timestamp, sourceInfo);
                    }
                    return updatedState;
                }
            default:
                {
                    Recorder core = (Recorder) source;
                    // Recording counts as off when the copied state equals
                    // RecordingSnapshot.EMPTY. In that case only a warning is logged, naming the
                    // source library when one is given, and null is returned.
                    boolean notRecording = RecordingSnapshot.copy(core.getStateManager().state).equals(RecordingSnapshot.EMPTY);
                    SourceInfo sourceInfo = (SourceInfo) payload;
                    Object detailHolder = detail;
                    String errorMessage = "Heap.uncommitedInteractionEvent was called before Heap.startRecording and the event will not be recorded.";
                    RecordingState updatedState = null;
                    String tag = " It is possible that the {";
                    if (notRecording) {
                        if (sourceInfo == null) {
                            int threshold = Logger.level;
                            if (Level.compare(threshold, Log.WARN) >= 0) {
                                Logger.sink.log(Log.WARN, errorMessage, null, null);
                            }
                        } else {
                            String message = errorMessage + tag + sourceInfo.name + "} library was not properly configured.";
                            Intrinsics.checkNotNullParameter(message, "message");
                            int threshold = Logger.level;
                            if (Level.compare(threshold, Log.WARN) >= 0) {
                                Logger.sink.log(Log.WARN, message, null, null);
                            }
                        }
                    } else {
                        StateManager stateManager = core.getStateManager();
                        Date timestamp = this.date;
                        // updateEnvironment is called with true and the timestamp, and its result
                        // is reported as a change without checking hasChanges.
                        updatedState = StateManager.updateEnvironment(stateManager, true, timestamp);
                        TimedEntry trackingEvent = core.onStateChanged(updatedState, timestamp, sourceInfo);
                        ((ObjectRef) detailHolder).element = trackingEvent;
                    }
                    return updatedState;
                }
        }
    }

    /**
     * Constructor for the interaction path. It fixes kind to 4, so invoke takes the default
     * branch, and the given ObjectRef receives the tracking entry.
     */
    public SessionTask(Recorder core, SourceInfo sourceInfo, Date date, ObjectRef event) {
        super(0);
        this.kind = 4;
        this.source = core;
        this.payload = sourceInfo;
        this.date = date;
        this.detail = event;
    }
}

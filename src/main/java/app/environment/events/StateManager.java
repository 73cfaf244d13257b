/*
 * Owns the single live RecordingSnapshot that actions mutate, and caches the last environment
 * state written per envId. dispatch runs an action such as StartRecording, TrackPageview or
 * EnvironmentUpdate against the live snapshot. It then returns a copy with the action's Status and
 * queues a store write whenever the environment differs from the cache. applyUpdate is the shared
 * session-timing step those actions call.
 */
package app.environment.events;

import io.heap.core.common.proto.EnvironmentStateProtos$EnvironmentState;

import java.util.Date;
import java.util.LinkedHashMap;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import app.environment.model.RecordingSnapshot;
import app.environment.model.RecordingState;
import app.environment.model.Status;
import app.state.EnvironmentStateStore;
import app.state.StateTask;
import telemetry.TelemetryInfoHolder;

public final class StateManager {
    /**
     * Static, so every StateManager instance and action shares one SessionManager.
     */
    public static final SessionManager reducer = new SessionManager(0);

    /**
     * The field is final, so it always names the same snapshot. Actions change its contents in
     * place.
     */
    public final RecordingSnapshot state;
    public final EnvironmentStateStore stateStore;
    /**
     * Maps envId to the last environment state queued for storage. StartRecording reads it before
     * falling back to the file store.
     */
    public final LinkedHashMap environmentStates;
    public final TelemetryInfoHolder infoHolder;

    public StateManager(EnvironmentStateStore stateStoreService, TelemetryInfoHolder telemetryInfoHolder) {
        Intrinsics.checkNotNullParameter(stateStoreService, "stateStoreService");
        Intrinsics.checkNotNullParameter(telemetryInfoHolder, "infoBuilder");
        this.stateStore = stateStoreService;
        this.infoHolder = telemetryInfoHolder;
        // The snapshot starts from a copy of EMPTY. Actions that compare against EMPTY treat this
        // state as having no environment loaded.
        RecordingSnapshot copy = RecordingSnapshot.copy(RecordingSnapshot.EMPTY);
        this.state = copy;
        this.environmentStates = new LinkedHashMap();
    }

    public static RecordingState updateEnvironment(StateManager stateManager, boolean extend, Date timestamp) {
        stateManager.getClass();
        Intrinsics.checkNotNullParameter(timestamp, "timestamp");
        // extend becomes the force flag, and persist is always false on this path.
        return stateManager.dispatch(new EnvironmentUpdate(stateManager, timestamp, extend, false));
    }

    public final void applyUpdate(RecordingSnapshot recordingSnapshot, Status status, Date date, boolean extend, boolean persist) {
        // Example: with a last activity time of 1000 and a date of 1500, 1000 < 1500 starts a new
        // session. With a date of 900 or 1000 the session counts as live and is extended only when
        // extend is true.
        long sessionExpiry = recordingSnapshot.environment.getLastActivityTime();
        if (sessionExpiry < date.getTime()) {
            reducer.startSession(recordingSnapshot, status, date, this.infoHolder, persist);
        } else if (extend) {
            SessionManager sessionManager = reducer;
            TelemetryInfoHolder telemetryInfoHolder = this.infoHolder;
            SessionManager.extendSession(sessionManager, recordingSnapshot, date, status, telemetryInfoHolder);
        }
    }

    /**
     * The action runs against the live state, and a copy is returned with its Status. When envId
     * is non-empty and Intrinsics.areEqual fails against the cached entry, the cache is updated and a
     * StateTask of kind 1 is queued. A matching entry causes no write.
     */
    public final RecordingState dispatch(Function1 action) {
        RecordingSnapshot current = this.state;
        Status status = (Status) action.invoke(current);
        RecordingSnapshot recordingSnapshot = RecordingSnapshot.copy(current);
        String envId = recordingSnapshot.environment.getEnvId();
        Intrinsics.checkNotNullExpressionValue(envId, "current.environment.envId");
        // A snapshot with an empty envId is never cached or written.
        if (envId.length() > 0) {
            LinkedHashMap states = this.environmentStates;
            if (!Intrinsics.areEqual(states.get(recordingSnapshot.environment.getEnvId()), recordingSnapshot.environment)) {
                String updatedEnvId = recordingSnapshot.environment.getEnvId();
                Intrinsics.checkNotNullExpressionValue(updatedEnvId, "current.environment.envId");
                states.put(updatedEnvId, recordingSnapshot.environment);
                EnvironmentStateProtos$EnvironmentState environmentState = recordingSnapshot.environment;
                EnvironmentStateStore store = this.stateStore;
                store.getClass();
                Intrinsics.checkNotNullParameter(environmentState, "environmentState");
                StateTask task = new StateTask(store, 1, environmentState);
                store.service.submit(task);
            }
        }
        return new RecordingState(recordingSnapshot, status);
    }
}

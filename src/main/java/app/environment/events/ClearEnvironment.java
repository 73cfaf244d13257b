/*
 * Clears the recording snapshot and reports that recording should stop. When removeEnvironment is
 * true, the environment's cached entry is first dropped from the StateManager's environmentStates
 * map, and a StateTask of kind 0 carrying the envId is submitted to the state store's service. Its
 * invoke takes a RecordingSnapshot and returns a Status, the shape StateManager.dispatch expects
 * of an action.
 */
package app.environment.events;

import app.environment.model.RecordingSnapshot;
import app.environment.model.Status;
import app.state.EnvironmentStateStore;
import app.state.StateTask;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ClearEnvironment extends Lambda implements Function1 {
    public final boolean removeEnvironment;
    public final StateManager manager;

    public ClearEnvironment(boolean removeEnvironment, StateManager stateManager) {
        super(1);
        this.removeEnvironment = removeEnvironment;
        this.manager = stateManager;
    }

    @Override
    public final Object invoke(Object snapshot) {
        RecordingSnapshot recordingSnapshot = (RecordingSnapshot) snapshot;
        Intrinsics.checkNotNullParameter(recordingSnapshot, "state");
        if (this.removeEnvironment) {
            String envId = recordingSnapshot.environment.getEnvId();
            Intrinsics.checkNotNullExpressionValue(envId, "state.environment.envId");
            StateManager stateManager = this.manager;
            stateManager.environmentStates.remove(envId);
            EnvironmentStateStore store = stateManager.stateStore;
            // getClass() throws NullPointerException here if the manager's stateStore is null,
            // before any task is built.
            store.getClass();
            StateTask task = new StateTask(store, 0, envId);
            store.service.submit(task);
        }
        recordingSnapshot.reset();
        Status status = new Status();
        // stopRecording is set whether or not the environment was removed.
        status.stopRecording = true;
        return status;
    }
}

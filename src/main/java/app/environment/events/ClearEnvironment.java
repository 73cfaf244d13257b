package app.environment.events;

import app.environment.model.RecordingSnapshot;
import app.environment.model.Status;
import app.state.EnvironmentStateStore;
import app.state.StateTask;

public final class ClearEnvironment extends X1.i implements W1.l_2 {
    public final boolean removeEnvironment;
    public final StateManager manager;

    public ClearEnvironment(boolean removeEnvironment, StateManager stateManager) {
        super(1);
        this.removeEnvironment = removeEnvironment;
        this.manager = stateManager;
    }

    @Override
    public final Object i(Object obj) {
        RecordingSnapshot recordingSnapshot = (RecordingSnapshot) obj;
        X1.h_2.e(recordingSnapshot, "state");
        // The cached entry is dropped at once, and a StateTask of kind 0 is queued for the store.
        // envId must be read before reset().
        if (this.removeEnvironment) {
            String envId = recordingSnapshot.environment.F();
            X1.h_2.d(envId, "state.environment.envId");
            StateManager stateManager = this.manager;
            stateManager.environmentStates.remove(envId);
            EnvironmentStateStore store = stateManager.stateStore;
            store.getClass();
            StateTask task = new StateTask(store, 0, envId);
            store.service.submit(task);
        }
        recordingSnapshot.reset();
        Status status = new Status();
        // environmentCleared is set whether or not the environment was removed.
        status.environmentCleared = true;
        return status;
    }
}

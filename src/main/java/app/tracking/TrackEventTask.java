/*
 * Runs one of two Recorder operations on its StateManager, chosen by which constructor was used.
 * Label 0 applies a new identity by dispatching an IdentitySetter, then routes the resulting state
 * to onStateChanged or onStateUnchanged. Label 1 checks a custom event name, updates the
 * environment and returns the updated RecordingState, or null when the name or an empty state
 * rules it out.
 */
package app.tracking;

import android.util.Log;
import java.util.Date;

import app.environment.events.IdentitySetter;
import app.environment.events.StateManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import util.Level;
import logging.Logger;
import app.environment.model.RecordingSnapshot;
import app.environment.model.RecordingState;

public final class TrackEventTask extends Lambda implements Function0 {
    // 0: applies a new identity, 1: validates an event name and prepares tracking
    public final int label;
    /**
     * The identity for label 0 and the event name for label 1.
     */
    public final String name;
    public final Recorder owner;
    public final Date timestamp;

    public TrackEventTask(Recorder owner, String name, Date timestamp) {
        super(0);
        this.label = 0;
        this.owner = owner;
        this.name = name;
        this.timestamp = timestamp;
    }

    /**
     * Same parameter types as the label 0 constructor but with the name first. That order alone
     * picks label 1.
     */
    public TrackEventTask(String name, Recorder owner, Date timestamp) {
        super(0);
        this.label = 1;
        this.name = name;
        this.owner = owner;
        this.timestamp = timestamp;
    }

    @Override
    public final Object invoke() {
        switch (this.label) {
            case 0: {
                Recorder core = this.owner;
                StateManager stateManager = core.getStateManager();
                stateManager.getClass();
                String identity = this.name;
                Intrinsics.checkNotNullParameter(identity, "identity");
                Date timestamp = this.timestamp;
                // dispatch returns the RecordingState whose status decides which Recorder callback
                // runs below.
                RecordingState recordingState = stateManager.dispatch(new IdentitySetter(identity, timestamp, stateManager, 0));
                // With changes, the result of onStateChanged is returned. Without them,
                // onStateUnchanged still runs and Unit is returned.
                if (recordingState.status.hasChanges()) {
                    return core.onStateChanged(recordingState, timestamp, null);
                }
                // onStateUnchanged gets null for both of its trailing arguments.
                core.onStateUnchanged(recordingState, timestamp, null, null);
                return Unit.INSTANCE;
            }
            default: {
                String eventName = this.name;
                // Stays null on each rejected path, so a null return means the event is not
                // tracked.
                RecordingState trackedState = null;
                if (eventName.length() == 0) {
                    if (Level.compare(Logger.level, Log.WARN) >= 0) {
                        Logger.sink.log(Log.WARN, "Event name is empty. Ignoring call to Heap.track.", null, null);
                    }
                } else if (eventName.length() > 1024) {
                    if (Level.compare(Logger.level, Log.WARN) >= 0) {
                        Logger.sink.log(Log.WARN, "Event name is too long, exceeds 1024 UTF-16 code units. Ignoring call to Heap.track.", null, null);
                    }
                } else {
                    Recorder core = this.owner;
                    // The environment is updated before the empty-state check, so this update
                    // still runs when the event is then dropped.
                    RecordingState updatedState = StateManager.updateEnvironment(core.getStateManager(), true, this.timestamp);
                    // The check copies the manager's current state after the update and compares
                    // it with RecordingSnapshot.EMPTY, rather than inspecting updatedState.
                    if (RecordingSnapshot.copy(core.getStateManager().state).equals(RecordingSnapshot.EMPTY)) {
                        if (Level.compare(Logger.level, Log.WARN) >= 0) {
                            Logger.sink.log(Log.WARN, "No current environment loaded. Event will not be tracked.", null, null);
                        }
                    } else {
                        trackedState = updatedState;
                    }
                }
                return trackedState;
            }
        }
    }

}

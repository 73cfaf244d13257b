/*
 * Refreshes session timing for the current snapshot. On a snapshot other than
 * RecordingSnapshot.EMPTY it hands the stored timestamp, force and persist flags to
 * StateManager.applyUpdate. That call starts a new session when the last activity time is before
 * the timestamp, or extends the session when force is set. On EMPTY it only logs an error and
 * returns a blank Status.
 */
package app.environment.events;

import android.util.Log;
import app.environment.model.RecordingSnapshot;
import app.environment.model.Status;
import logging.Logger;
import util.Level;

import java.util.Date;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class EnvironmentUpdate extends Lambda implements Function1 {
    public final StateManager stateManager;
    public final Date timestamp;
    public final boolean force;
    public final boolean persist;

    public EnvironmentUpdate(StateManager stateManager, Date timestamp, boolean force, boolean persist) {
        super(1);
        this.stateManager = stateManager;
        this.timestamp = timestamp;
        this.force = force;
        this.persist = persist;
    }

    @Override
    public final Object invoke(Object snapshot) {
        RecordingSnapshot recordingSnapshot = (RecordingSnapshot) snapshot;
        Intrinsics.checkNotNullParameter(recordingSnapshot, "state");
        Status status = new Status();
        if (recordingSnapshot.equals(RecordingSnapshot.EMPTY)) {
            String message = "No current environment loaded. New session will not be created.";
            // The message reaches the sink only when Level.compare puts Logger.level at or above
            // Log.ERROR.
            if (Level.compare(Logger.level, Log.ERROR) >= 0) {
                Logger.sink.log(Log.ERROR, message, null, null);
            }
        } else {
            // The snapshot is changed in place by applyUpdate, and status collects what it
            // records.
            this.stateManager.applyUpdate(recordingSnapshot, status, this.timestamp, this.force, this.persist);
        }
        return status;
    }
}

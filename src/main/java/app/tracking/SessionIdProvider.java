/*
 * Runs two session-related tasks against the recorder's state manager. Kind 0 returns the active
 * session id. It returns null instead when the environment's last activity time is before the
 * given date, logging a warning in that case, or when the id is empty. Any other kind dispatches a
 * ResetIdentity action and reports the resulting state to the recorder. It uses onStateChanged or
 * onStateUnchanged depending on whether the state changed, and returns the tracked entry or Unit.
 */
package app.tracking;

import android.util.Log;
import java.util.Date;

import app.environment.model.RecordingSnapshot;
import app.environment.model.RecordingState;
import app.environment.events.ResetIdentity;
import app.environment.events.StateManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import util.Level;
import logging.Logger;

public final class SessionIdProvider extends Lambda implements Function0 {
    public final int kind;
    public final Recorder core;
    public final Date date;

    public SessionIdProvider(Recorder core, Date date, int kind) {
        super(0);
        this.kind = kind;
        this.core = core;
        this.date = date;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                {
                    Object result = null;
                    // Expiry means lastActivityTime is strictly earlier than date; equal times
                    // still count as active. For example, last activity 1,000 ms and date 1,001 ms
                    // give null.
                    if (RecordingSnapshot.copy(core.getStateManager().state).environment.getLastActivityTime() < date.getTime()) {
                        int threshold = Logger.level;
                        if (Level.compare(threshold, Log.WARN) >= 0) {
                            Logger.sink.log(Log.WARN, "Heap.getSessionId was called after the session expired and will return null. To get a valid session in this scenario, use fetchSessionId instead.", null, null);
                        }
                    } else {
                        String sessionId = RecordingSnapshot.copy(core.getStateManager().state).environment.getActiveSession().getId();
                        Intrinsics.checkNotNullExpressionValue(sessionId, "it");
                        // An empty id counts as no session, so the result stays null.
                        if (sessionId.length() > 0) {
                            result = sessionId;
                        }
                    }
                    return result;
                }
            default:
                {
                    Recorder core = this.core;
                    StateManager stateManager = core.getStateManager();
                    stateManager.getClass();
                    Object result;
                    Date date = this.date;
                    ResetIdentity action = new ResetIdentity(date, stateManager, 0);
                    // dispatch returns the state after the reset; its status tells whether
                    // anything changed.
                    RecordingState updatedState = stateManager.dispatch(action);
                    boolean changed = updatedState.status.hasChanges();
                    if (changed) {
                        // On a change, the entry returned by the recorder becomes the task's
                        // result; otherwise Unit is returned after onStateUnchanged.
                        Object trackedEntry = core.onStateChanged(updatedState, date, null);
                        result = trackedEntry;
                    } else {
                        core.onStateUnchanged(updatedState, date, null, null);
                        result = Unit.INSTANCE;
                    }
                    return result;
                }
        }
    }
}

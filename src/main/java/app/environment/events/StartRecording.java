/*
 * Starts recording for an environment ID with a set of options on a RecordingSnapshot. It restores
 * that environment's saved state from the StateManager cache, or else from the store's file, and
 * carries over the user ID and identity when the ID is unchanged. It then resumes, starts or
 * resets the session. Empty IDs and repeat calls with the same ID and options are only logged. The
 * returned Status has startRecording set only on the path that actually restarts.
 */
package app.environment.events;

import android.util.Log;
import com.google.protobuf.WireMessage;

import app.environment.model.RecordingSnapshot;
import app.environment.model.Status;
import app.lifecycle.EventState;
import app.lifecycle.VisibilityState;
import logging.Logger;
import proto.EnvironmentStateBuilder;
import app.state.EnvironmentStateStore;
import util.Level;

import io.heap.core.Options;
import io.heap.core.common.proto.CommonProtos$PageviewInfo;
import io.heap.core.common.proto.EnvironmentStateProtos$EnvironmentState;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Date;

import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class StartRecording extends Lambda implements Function1 {
    public final String environmentId;
    public final Options options;
    /**
     * Supplies the environmentStates cache, the state store and the infoHolder for session calls.
     */
    public final StateManager manager;
    /**
     * Used both as the resume cutoff and as the start time of any new or extended session.
     */
    public final Date startTime;

    public StartRecording(String environmentId, Options options, StateManager stateManager, Date date) {
        super(1);
        this.environmentId = environmentId;
        this.options = options;
        this.manager = stateManager;
        this.startTime = date;
    }

    @Override
    public final Object invoke(Object snapshot) {
        RecordingSnapshot recordingSnapshot = (RecordingSnapshot) snapshot;
        Intrinsics.checkNotNullParameter(recordingSnapshot, "state");
        Status status = new Status();
        // An empty ID, or the same ID and options as now, leaves the snapshot untouched.
        // startRecording is not set on either path.
        if (this.environmentId.length() == 0) {
            String message = "Empty environment ID. Recording will not proceed.";
            if (Level.compare(Logger.level, Log.WARN) >= 0) {
                Logger.sink.log(Log.WARN, message, null, null);
            }
        } else if (Intrinsics.areEqual(this.environmentId, recordingSnapshot.environment.getEnvId()) && Intrinsics.areEqual(this.options, recordingSnapshot.options)) {
            String duplicateMessage = "startRecording called with same environment ID and options. Ignoring duplicate start call.";
            if (Level.compare(Logger.level, Log.WARN) >= 0) {
                Logger.sink.log(Log.WARN, duplicateMessage, null, null);
            }
        } else {
            String previousEnvId = recordingSnapshot.environment.getEnvId();
            String userId = recordingSnapshot.environment.getUserId();
            String identity;
            if (recordingSnapshot.environment.hasIdentity()) {
                identity = recordingSnapshot.environment.getIdentity();
            } else {
                identity = null;
            }
            CommonProtos$PageviewInfo previousPageview = recordingSnapshot.pageviewInfo;
            recordingSnapshot.reset();
            Options newOptions = this.options;
            Intrinsics.checkNotNullParameter(newOptions, "<set-?>");
            // The new options are installed after reset(), so the session checks below read them.
            recordingSnapshot.options = newOptions;
            StateManager stateManager = this.manager;
            String envId = this.environmentId;
            // The in-memory cache is tried first. The file is read only when the cache has no
            // entry for this ID.
            WireMessage savedState = (EnvironmentStateProtos$EnvironmentState) stateManager.environmentStates.get(envId);
            if (savedState == null) {
                EnvironmentStateStore store = stateManager.stateStore;
                store.getClass();
                Intrinsics.checkNotNullParameter(envId, "environmentId");
                try {
                    synchronized (EnvironmentStateStore.lock) {
                        // Android's openFileInput throws FileNotFoundException, an IOException,
                        // when there is no file. That lands in the catch below, which logs a
                        // warning and falls back to a fresh state.
                        FileInputStream input = store.context.openFileInput(EnvironmentStateStore.fileNameFor(envId));
                        try {
                            savedState = EnvironmentStateProtos$EnvironmentState.parseFrom(input);
                        } catch (Throwable thrown) {
                            // CloseableKt.closeFinally gets the stream on both paths, with the throwable on
                            // failure.
                            CloseableKt.closeFinally(input, thrown);
                            throw thrown;
                        }
                        CloseableKt.closeFinally(input, null);
                    }
                } catch (IOException e) {
                    String message = "No environment state found for envId ".concat(envId);
                    Intrinsics.checkNotNullParameter(message, "message");
                    if (Level.compare(Logger.level, Log.WARN) >= 0) {
                        Logger.sink.log(Log.WARN, message, null, e);
                    }
                    savedState = null;
                }
            }
            EnvironmentStateBuilder builder;
            // A saved state is the base as it stands. Otherwise the builder starts empty apart
            // from the new envId.
            if (savedState != null) {
                builder = (EnvironmentStateBuilder) savedState.toBuilder();
            } else {
                builder = EnvironmentStateProtos$EnvironmentState.newBuilder();
                builder.ensureMutable();
                EnvironmentStateProtos$EnvironmentState.setEnvId((EnvironmentStateProtos$EnvironmentState) builder.instance, this.environmentId);
            }
            // User ID and identity survive only when recording restarts on the same envId.
            // Switching from one ID to another keeps whatever the saved state of the new ID holds,
            // or nothing.
            if (Intrinsics.areEqual(this.environmentId, previousEnvId)) {
                builder.ensureMutable();
                EnvironmentStateProtos$EnvironmentState.setUserId((EnvironmentStateProtos$EnvironmentState) builder.instance, userId);
                if (identity != null) {
                    builder.ensureMutable();
                    EnvironmentStateProtos$EnvironmentState.setIdentity((EnvironmentStateProtos$EnvironmentState) builder.instance, identity);
                }
            }
            recordingSnapshot.environment = (EnvironmentStateProtos$EnvironmentState) builder.build();
            // authenticateUser runs only when hasUserId() is false on the rebuilt environment.
            if (!recordingSnapshot.environment.hasUserId()) {
                SessionManager.authenticateUser(recordingSnapshot, status, null);
            }
            // getLastActivityTime() is the value applyUpdate treats as session expiry. If
            // options.resumePreviousSession() is set and that expiry is at or after startTime, the
            // session is kept. Otherwise a new one starts when options.startSessionImmediately() is
            // set, or the app is foregrounded and previousPageview.hasTime() holds. Failing both,
            // SESSION_RESET is applied.
            if (this.options.resumePreviousSession() && recordingSnapshot.environment.getLastActivityTime() >= this.startTime.getTime()) {
                SessionManager sessionManager = StateManager.reducer;
                EnvironmentStateBuilder environmentBuilder = (EnvironmentStateBuilder) recordingSnapshot.environment.toBuilder();
                io.heap.core.common.proto.PageviewInfoBuilder pageviewBuilder = (io.heap.core.common.proto.PageviewInfoBuilder) recordingSnapshot.pageviewInfo.toBuilder();
                // The pageview builder takes the environment's active unattributed pageview before
                // both fields are rebuilt.
                pageviewBuilder.mergeFrom(recordingSnapshot.environment.getActiveUnattributedPageview());
                recordingSnapshot.environment = (EnvironmentStateProtos$EnvironmentState) environmentBuilder.build();
                recordingSnapshot.pageviewInfo = (CommonProtos$PageviewInfo) pageviewBuilder.build();
                if (this.options.startSessionImmediately()) {
                    // The extension is timed at startTime, not at the saved activity time.
                    SessionManager.extendSession(sessionManager, recordingSnapshot, this.startTime, status, this.manager.infoHolder);
                }
                // Set even when options.startSessionImmediately() is false and no extension ran.
                status.sessionExtended = true;
            } else if (this.options.startSessionImmediately() || (EventState.current == VisibilityState.VISIBILITY_STATE_APP_FOREGROUND && previousPageview.hasTime())) {
                StateManager.reducer.startSession(recordingSnapshot, status, this.startTime, this.manager.infoHolder, false);
            } else {
                // SESSION_RESET edits both builders, and both fields are replaced by the rebuilt
                // messages.
                EnvironmentStateUpdater updater = EnvironmentStateUpdater.SESSION_RESET;
                EnvironmentStateBuilder environmentBuilder = (EnvironmentStateBuilder) recordingSnapshot.environment.toBuilder();
                io.heap.core.common.proto.PageviewInfoBuilder pageviewBuilder = (io.heap.core.common.proto.PageviewInfoBuilder) recordingSnapshot.pageviewInfo.toBuilder();
                updater.invoke(environmentBuilder, pageviewBuilder);
                recordingSnapshot.environment = (EnvironmentStateProtos$EnvironmentState) environmentBuilder.build();
                recordingSnapshot.pageviewInfo = (CommonProtos$PageviewInfo) pageviewBuilder.build();
            }
            String environmentMessage = "Recording started with environment ID: " + this.environmentId + '.';
            // Both start messages are sent at Log.ERROR level through Logger.log.
            Logger.log(environmentMessage, null, Log.ERROR);
            String optionsMessage = "Recording started with options: " + this.options + '.';
            Logger.log(optionsMessage, null, Log.ERROR);
            status.startRecording = true;
        }
        return status;
    }
}

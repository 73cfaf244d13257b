/*
 * Carries out the effects of a recording state change for a Recorder, driven by the flags in
 * RecordingState.status. invoke reads the environment, the active session and both pageviews from
 * the snapshot. It then works through the flags in a fixed order: stop work, environment and
 * identity updates, start work, session start, pageview and version messages, the session task and
 * web view updates. Work for sources and bridges runs one at a time through Scheduler.runBlocking,
 * while message and state work is handed to the owner's executor as tasks. Several of those tasks
 * are only submitted when a TimedEntry event was given.
 */
package app.tracking;

import android.util.Log;
import io.heap.core.api.plugin.contract.RuntimeBridge;
import io.heap.core.common.proto.CommonProtos$PageviewInfo;
import io.heap.core.common.proto.CommonProtos$SessionInfo;
import io.heap.core.common.proto.EnvironmentStateProtos$EnvironmentState;
import io.heap.core.web.contract.WebViewIntegration;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.environment.events.DeferredAction;
import app.pageview.SourceInfo;
import app.state.StateTask;
import kotlin.Lazy;
import kotlin.Unit;
import scheduling.Scheduler;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import util.Level;
import logging.Logger;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import app.environment.model.RecordingSnapshot;
import app.environment.model.RecordingState;
import app.environment.model.Status;
import runtime.bridge.TimedEntry;
import session.SessionSnapshot;
import web.WebViewIntegrations;

public final class RecordingStateChange extends Lambda implements Function0 {
    public final RecordingState state;
    /**
     * Optional. When null, no StateTask 5, EnvironmentTrackingJob or MessageBuilderTask is
     * submitted.
     */
    public final TimedEntry event;
    /**
     * Each entry is handed to the per-source blocks, and its key is read as a String for the log
     * text.
     */
    public final Map sources;
    public final List bridges;
    public final Recorder owner;
    public final Date date;
    /**
     * Together with sessionSnapshot, passed only to the start-recording blocks for sources and
     * bridges.
     */
    public final boolean isNewSession;
    public final SessionSnapshot sessionSnapshot;
    /**
     * Used only by the mode 0 MessageBuilderTask for a tracked pageview.
     */
    public final SourceInfo sourceInfo;

    public RecordingStateChange(RecordingState recordingState, TimedEntry timedEntry, Map sources, List bridges, Recorder core, Date date, boolean newSession, SessionSnapshot sessionSnapshot, SourceInfo sourceInfo) {
        super(0);
        this.state = recordingState;
        this.event = timedEntry;
        this.sources = sources;
        this.bridges = bridges;
        this.owner = core;
        this.date = date;
        this.isNewSession = newSession;
        this.sessionSnapshot = sessionSnapshot;
        this.sourceInfo = sourceInfo;
    }

    @Override
    public final Object invoke() {
        Logger.Sink sink = Logger.sink;
        RecordingState recordingState = this.state;
        RecordingSnapshot recordingSnapshot = recordingState.snapshot;
        EnvironmentStateProtos$EnvironmentState environment = recordingSnapshot.environment;
        CommonProtos$SessionInfo activeSession = environment.getActiveSession();
        CommonProtos$PageviewInfo activePageview = environment.getActiveUnattributedPageview();
        CommonProtos$PageviewInfo currentPageview = recordingSnapshot.pageviewInfo;

        TimedEntry timedEntry = this.event;
        Recorder core = this.owner;
        if (timedEntry != null) {
            // Submitted first, before any status flag is read, and only when an event was given.
            core.executor.submit(new StateTask(core, 5, timedEntry));
        }

        Status status = recordingState.status;
        boolean stopRecording = status.stopRecording;
        Iterable bridgeList = this.bridges;
        Map sourceMap = this.sources;
        // Sources and bridges are stopped only on a plain stop. For example, with stopRecording
        // and startRecording both true, both stop loops are skipped and both start loops below
        // run.
        if (stopRecording && !status.startRecording) {
            for (Map.Entry entry : (Set<Map.Entry>) sourceMap.entrySet()) {
                // runBlocking waits for each source's stop work before logging it and moving on.
                // Sources therefore finish one after another, and all of them finish before any
                // bridge starts its stop work.
                Scheduler.runBlocking(new SourceStopBlock(entry));
                String logString = "Source " + (String) entry.getKey() + " has completed all work related to stopRecording.";
                Intrinsics.checkNotNullParameter(logString, "message");
                if (Level.compare(Logger.level, Log.ERROR) >= 0) {
                    sink.log(Log.ERROR, logString, null, null);
                }
            }
            for (RuntimeBridge bridge : (Iterable<RuntimeBridge>) bridgeList) {
                Scheduler.runBlocking(new BridgeStopBlock(bridge));
                String logString = "Bridge of type " + bridge.getClass().getSimpleName()
                        + " has completed all work related to stopRecording.";
                Intrinsics.checkNotNullParameter(logString, "message");
                if (Level.compare(Logger.level, Log.ERROR) >= 0) {
                    sink.log(Log.ERROR, logString, null, null);
                }
            }
        }

        boolean environmentChanged = status.environmentUpdated;
        Date date = this.date;
        // Environment and identity tasks are submitted only after any stop work has finished,
        // since the stop loops above block.
        if (environmentChanged) {
            core.executor.submit(new DeferredAction(core, environment, date));
        }
        if (status.identitySet) {
            core.executor.submit(new StateTask(core, 6, environment));
        }

        if (status.startRecording) {
            for (Map.Entry entry : (Set<Map.Entry>) sourceMap.entrySet()) {
                // Each source gets this change's snapshot, status, new-session flag, date and
                // session snapshot.
                Scheduler.runBlocking(new SourceStartBlock(entry, recordingSnapshot, status, this.isNewSession, this.date, this.sessionSnapshot));
                String logString = "Source " + (String) entry.getKey() + " has completed all work related to startRecording";
                Intrinsics.checkNotNullParameter(logString, "message");
                if (Level.compare(Logger.level, Log.ERROR) >= 0) {
                    sink.log(Log.ERROR, logString, null, null);
                }
            }
            for (RuntimeBridge bridge : (Iterable<RuntimeBridge>) bridgeList) {
                Scheduler.runBlocking(new BridgeStartBlock(bridge, recordingSnapshot, status, this.isNewSession, this.date, this.sessionSnapshot));
                String logString = "Bridge of type " + bridge.getClass().getSimpleName()
                        + " has completed all work related to startRecording.";
                Intrinsics.checkNotNullParameter(logString, "message");
                if (Level.compare(Logger.level, Log.ERROR) >= 0) {
                    sink.log(Log.ERROR, logString, null, null);
                }
            }
        }

        if (status.sessionStarted) {
            if (timedEntry != null) {
                // The job is the label 0 EnvironmentTrackingJob. It stores the new session and its
                // unattributed pageview, and it is submitted before sources and bridges hear of
                // the session start.
                core.executor.submit(new EnvironmentTrackingJob(core, environment, activeSession, this.date, timedEntry, activePageview));
            }
            core.sessionListener.getClass();
            for (Map.Entry entry : (Set<Map.Entry>) sourceMap.entrySet()) {
                // Sources, then bridges, are told of the new active session one at a time, each
                // waited for by runBlocking.
                Scheduler.runBlocking(new SourceSessionStartBlock(entry, activeSession, date));
            }
            for (RuntimeBridge bridge : (Iterable<RuntimeBridge>) bridgeList) {
                Scheduler.runBlocking(new BridgeSessionStartBlock(bridge, activeSession, date));
            }
            core.sessionListener.getClass();
        }

        if (status.sessionExtended) {
            core.sessionListener.getClass();
        }

        // Both branches set session to activeSession, so the version and SessionTask steps below
        // use the active session either way.
        CommonProtos$SessionInfo session;
        // Mode 0 carries sourceInfo with the current pageview. Mode 1 carries the status with
        // the active pageview.
        if (status.pageviewTracked && timedEntry != null) {
            core.executor.submit(new MessageBuilderTask(core, environment, session = activeSession, this.date, timedEntry, currentPageview, this.sourceInfo, 0));
        } else {
            session = activeSession;
        }

        // A version change is checked independently of the pageview branch, so one change can
        // submit both a mode 0 and a mode 1 task.
        if (status.versionChanged && timedEntry != null) {
            core.executor.submit(new MessageBuilderTask(core, environment, session, this.date, timedEntry, activePageview, status, 1));
        }

        if (status.startRecording) {
            // SessionTask with label 1 is the last executor task submitted here, after any
            // pageview or version message task.
            core.executor.submit(new SessionTask(core, environment, session, date, 1));
        }

        if (status.sessionStarted || status.identitySet) {
            Lazy lazyIntegration = WebViewIntegrations.integration;
            Intrinsics.checkNotNullParameter(date, "timestamp");
            // The integration can be null, and a null value skips the web view update.
            WebViewIntegration webViewIntegration = (WebViewIntegration) WebViewIntegrations.integration.getValue();
            if (webViewIntegration != null) {
                // updateAllWebViews takes a Continuation, so runBlocking drives it and this method
                // waits for it to finish.
                Scheduler.runBlocking((Function1) continuation -> webViewIntegration.updateAllWebViews(environment, date, (Continuation) continuation));
            }
        }
        return Unit.INSTANCE;
    }
}

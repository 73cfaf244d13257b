/*
 * Carries one event from open to stored. The constructor copies ids, time, platform info, the
 * optional source library, the session, the pageview and environment properties into a new message
 * builder. complete records the event's fields under this object's monitor and then starts an
 * InteractionTask. flush proceeds only once pending is cleared; it marks flushed and hands a
 * PageviewSender to the scheduler. commit starts another InteractionTask. Builder edits in
 * attachPageview take the same monitor as complete's field writes, so the two never interleave.
 */
package interaction;

import com.google.protobuf.Timestamp;

import io.heap.core.common.proto.CommonProtos$PageviewInfo;
import io.heap.core.common.proto.EnvironmentStateProtos$EnvironmentState;
import io.heap.core.common.proto.TrackProtos$Message;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import app.environment.model.RecordingSnapshot;
import app.pageview.Pageview;
import app.pageview.SourceInfo;
import app.tracking.InteractionTask;
import app.tracking.PageviewSender;
import app.tracking.Recorder;
import messages.MessageBuilder;
import runtime.bridge.TimedEntry;
import scheduling.Scheduler;
import storage.EnvironmentClient;
import telemetry.AsyncExecutor;
import telemetry.IdGenerator;
import telemetry.TelemetryUtils;

/**
 * An interaction event opened by the recorder and not stored yet. The message is filled in from
 * the recording state when it opens; {@link #complete} adds the interaction and flushes it: the
 * pageview handed in is resolved and attached, and the message is stored through the environment
 * client on the core's executor.
 */
public final class PendingEvent {
    /**
     * Taken from the recorder once at construction, as is executor, so this event keeps these
     * objects even if the recorder later returns others.
     */
    public final EnvironmentClient environmentClient;
    public final AsyncExecutor executor;
    public final MessageBuilder messageBuilder;
    /** The transformable event entry of the state change that opened this event. */
    public final TimedEntry transformableEvent;
    /** Set while the event is open; cleared when it is completed. */
    public final AtomicBoolean pending = new AtomicBoolean(true);
    /** Set by flush; the PageviewSender that clears it attaches its pageview and commits (once). */
    public final AtomicBoolean flushed = new AtomicBoolean(false);
    public final Recorder recorder;
    public final RecordingSnapshot snapshot;
    public final SourceInfo sourceInfo;
    /** The pageview the event belongs to; null for the current one. */
    public final Pageview pageview;
    public final Date date;

    /**
     * These six fields stay null until complete writes them under this object's monitor.
     */
    public InteractionData interaction;
    public String customEventName;
    public Iterable values;
    public String targetLabel;
    public LinkedHashMap properties;
    public Iterable messageValues;

    public PendingEvent(Recorder recorder, RecordingSnapshot snapshot, SourceInfo sourceInfo, Pageview pageview, Date date, TimedEntry transformableEvent) {
        this.recorder = recorder;
        this.snapshot = snapshot;
        this.sourceInfo = sourceInfo;
        this.pageview = pageview;
        this.date = date;
        this.environmentClient = recorder.getEnvironmentClient();
        this.executor = recorder.executor;
        this.transformableEvent = transformableEvent;
        // The environment state supplies the ids, identity, session and properties; the pageview
        // info comes from the snapshot itself.
        EnvironmentStateProtos$EnvironmentState environment = snapshot.environment;
        MessageBuilder builder = TrackProtos$Message.newBuilder();
        // Each event gets its id when it opens, not when it is stored.
        builder.setId(IdGenerator.generateId());
        builder.setEnvId(environment.getEnvId());
        builder.setUserId(environment.getUserId());
        // Without an identity in the environment state, the message's identity stays unset.
        if (environment.hasIdentity()) {
            builder.setIdentity(environment.getIdentity());
        }
        // Uses the date handed in, the event's own time, not the time of storing.
        builder.setTime(TelemetryUtils.toTimestamp(Timestamp.newBuilder(), date));
        builder.setLibrary(recorder.getInfoProvider().getLibraryInfo());
        builder.setApplication(recorder.getInfoProvider().getApplicationInfo());
        builder.setDevice(recorder.getInfoProvider().getDeviceInfo());
        // With no source info, the message carries no source library.
        if (sourceInfo != null) {
            builder.ensureMutable();
            TrackProtos$Message.setSourceLibrary(builder.instance, sourceInfo.toProto());
        }
        builder.setSessionInfo(environment.getActiveSession());
        // This is only a starting value: attachPageview may later replace it with the resolved
        // pageview.
        builder.setPageviewInfo(snapshot.pageviewInfo);
        builder.putAllProperties(TelemetryUtils.toProtoValues(environment.getPropertiesMap()));
        this.messageBuilder = builder;
    }

    /**
     * Completes the event with a built-in interaction or a custom name (the interaction wins), its
     * values, target label, properties and message-level values, then flushes it. Nothing happens
     * without values or without an interaction and a name.
     */
    public void complete(InteractionData interaction, String customEventName, Iterable values, String targetLabel, LinkedHashMap properties, Iterable messageValues) {
        // Written together under the monitor, so attachPageview, or any reader that synchronizes
        // on this object, sees all six fields from the same call.
        synchronized (this) {
            this.interaction = interaction;
            this.customEventName = customEventName;
            this.values = values;
            this.targetLabel = targetLabel;
            this.properties = properties;
            this.messageValues = messageValues;
        }
        // No check for missing values or a missing name is made here; the task starts even when
        // they are absent.
        new InteractionTask(this, 0).invoke();
    }

    /** Puts a resolved pageview on the message. */
    public void attachPageview(CommonProtos$PageviewInfo pageview) {
        synchronized (this) {
            this.messageBuilder.setPageviewInfo(pageview);
        }
    }

    /** Commits a completed event once, with its resolved pageview; an open event is not stored. */
    public void flush() {
        // While pending is still true, flush returns with flushed left false and nothing sent.
        if (this.pending.get()) {
            return;
        }
        // Set before the sender is created, so it is already true when that sender checks it.
        this.flushed.set(true);
        // The sender gets the snapshot, pageview, source info and date captured when the event
        // opened.
        Scheduler.runBlocking(new PageviewSender(this, this.snapshot, this.recorder, this.pageview, this.sourceInfo, this.date));
    }

    /** Stores the message: the insert runs on the executor. */
    public void commit() {
        // A separate InteractionTask from the one complete uses, distinguished only by its second
        // argument: 2 here, 0 there.
        new InteractionTask(this, 2).invoke();
    }
}

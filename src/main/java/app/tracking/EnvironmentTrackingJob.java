/*
 * Writes tracking messages to the owner's EnvironmentClient storage, as one Function0 whose
 * constructor fixes the label. The constructor taking a PageviewInfo sets label 0. Its invoke
 * first inserts a sessions row under the environment, user and session ids with the event time.
 * When that row goes in, it also stores a session message built from the environment and session,
 * and it then builds and stores a pageview message. The constructor taking a MessageBuilder sets
 * label 1, whose invoke stores that prepared builder as it stands and logs the built message. Both
 * paths pass the same TimedEntry to insertMessage and return Unit.
 */
package app.tracking;

import android.util.Log;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.google.protobuf.Empty;
import com.google.protobuf.Timestamp;
import com.google.protobuf.MessageLiteOrBuilder;


import io.heap.core.common.proto.CommonProtos$PageviewInfo;
import io.heap.core.common.proto.CommonProtos$SessionInfo;
import io.heap.core.common.proto.EnvironmentStateProtos$EnvironmentState;
import io.heap.core.common.proto.TrackProtos$Message;

import java.util.Date;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import util.Level;
import logging.Logger;
import messages.MessageBuilder;
import runtime.bridge.TimedEntry;
import storage.EnvironmentClient;
import telemetry.TelemetryUtils;

public final class EnvironmentTrackingJob extends Lambda implements Function0 {
    // 0: stores the new session and its pageview message, 1: commits a prepared message
    public final int label;
    /**
     * Supplies the EnvironmentClient. In label 0 it also supplies the info provider for the
     * pageview message's library, application and device info.
     */
    public final Recorder owner;
    /**
     * Source of the environment id, the user id, the optional identity and, for the pageview
     * message, the properties map.
     */
    public final EnvironmentStateProtos$EnvironmentState environment;
    public final CommonProtos$SessionInfo activeSession;
    /**
     * Serves as the sessions row's last_event_date, stored as Date.getTime() milliseconds, and as
     * each message's time. For example, a Date whose getTime() is 5000 stores 5000.
     */
    public final Date timestamp;
    /**
     * Passed unchanged to every insertMessage call this job makes.
     */
    public final TimedEntry transformableEvent;
    // the pageview (label 0) or the prepared message builder (label 1)
    public final MessageLiteOrBuilder message;

    public EnvironmentTrackingJob(Recorder owner, EnvironmentStateProtos$EnvironmentState environment, CommonProtos$SessionInfo activeSession, Date timestamp, TimedEntry transformableEvent, CommonProtos$PageviewInfo pageviewInfo) {
        super(0);
        this.label = 0;
        this.owner = owner;
        this.environment = environment;
        this.activeSession = activeSession;
        this.timestamp = timestamp;
        this.transformableEvent = transformableEvent;
        this.message = pageviewInfo;
    }

    /**
     * Chosen by its MessageBuilder fifth argument. Here the TimedEntry comes last, unlike in the
     * label 0 constructor.
     */
    public EnvironmentTrackingJob(Recorder owner, EnvironmentStateProtos$EnvironmentState environment, CommonProtos$SessionInfo activeSession, Date timestamp, MessageBuilder messageBuilder, TimedEntry transformableEvent) {
        super(0);
        this.label = 1;
        this.owner = owner;
        this.environment = environment;
        this.activeSession = activeSession;
        this.timestamp = timestamp;
        this.message = messageBuilder;
        this.transformableEvent = transformableEvent;
    }

    @Override
    public final Object invoke() {
        switch (this.label) {
            case 0: {
                // The session row and its message are written while holding the storage object's
                // monitor. The open check, the row insert and insertMessage therefore run as one
                // step with respect to other code synchronized on the same EnvironmentClient.
                EnvironmentClient storage = this.owner.getEnvironmentClient();
                EnvironmentStateProtos$EnvironmentState environmentState = this.environment;
                String userId = environmentState.getUserId();
                Intrinsics.checkNotNullExpressionValue(userId, "environment.userId");
                String id = this.activeSession.getId();
                Intrinsics.checkNotNullExpressionValue(id, "activeSession.id");
                Date eventDate = this.timestamp;
                CommonProtos$SessionInfo session = this.activeSession;
                Intrinsics.checkNotNullExpressionValue(session, "activeSession");
                TimedEntry transformableEvent = this.transformableEvent;
                synchronized (storage) {
                    Intrinsics.checkNotNullParameter(eventDate, "timestamp");
                    Intrinsics.checkNotNullParameter(transformableEvent, "transformableEvent");
                    // With the database closed, nothing in this block is written, but the pageview
                    // part below still runs.
                    if (storage.database.isOpen()) {
                        String environmentId = environmentState.getEnvId();
                        Intrinsics.checkNotNullExpressionValue(environmentId, "environment.envId");
                        SQLiteDatabase db = storage.database;
                        Intrinsics.checkNotNullParameter(db, "db");
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("environment_id", environmentId);
                        contentValues.put("user_id", userId);
                        contentValues.put("session_id", id);
                        contentValues.put("last_event_date", Long.valueOf(eventDate.getTime()));
                        // the session message is only stored when the session row was inserted
                        if (db.insert("sessions", null, contentValues) != -1) {
                            String sessionEnvironmentId = environmentState.getEnvId();
                            Intrinsics.checkNotNullExpressionValue(sessionEnvironmentId, "environment.envId");
                            // The session message reuses the session's own id as its message id.
                            MessageBuilder message = TrackProtos$Message.newBuilder();
                            message.setId(session.getId());
                            message.setEnvId(environmentState.getEnvId());
                            message.setUserId(userId);
                            // Identity is copied only when hasIdentity() holds. The same rule applies to the
                            // pageview message and the custom event message.
                            if (environmentState.hasIdentity()) {
                                message.setIdentity(environmentState.getIdentity());
                            }
                            Empty empty = Empty.getDefaultInstance();
                            message.ensureMutable();
                            TrackProtos$Message.setSession((TrackProtos$Message) message.instance, empty);
                            message.setSessionInfo(session);
                            Timestamp.Builder timestampBuilder = Timestamp.newBuilder();
                            Intrinsics.checkNotNullExpressionValue(timestampBuilder, "newBuilder()");
                            message.setTime(TelemetryUtils.toTimestamp(timestampBuilder, eventDate));
                            // Device, application and library info come from the storage's own
                            // info provider here, while the pageview message below reads the
                            // owner's.
                            message.setDevice(storage.infoProvider.getDeviceInfo());
                            message.setApplication(storage.infoProvider.getApplicationInfo());
                            message.setLibrary(storage.infoProvider.getLibraryInfo());
                            // Filed under the environment id read again from the state, with the
                            // same user id, session id and event time as the sessions row.
                            storage.insertMessage(sessionEnvironmentId, userId, id, eventDate, message, transformableEvent);
                        }
                    }
                }
                // Runs after and outside the synchronized block. It runs whether or not the
                // database was open or the session row went in, so every label 0 run calls
                // insertMessage for the pageview.
                EnvironmentClient environmentClient = this.owner.getEnvironmentClient();
                EnvironmentStateProtos$EnvironmentState pageviewEnvironmentState = this.environment;
                String pageviewEnvironmentId = pageviewEnvironmentState.getEnvId();
                Intrinsics.checkNotNullExpressionValue(pageviewEnvironmentId, "environment.envId");
                String pageviewUserId = pageviewEnvironmentState.getUserId();
                Intrinsics.checkNotNullExpressionValue(pageviewUserId, "environment.userId");
                String pageviewSessionId = this.activeSession.getId();
                Intrinsics.checkNotNullExpressionValue(pageviewSessionId, "activeSession.id");
                Date pageviewEventDate = this.timestamp;
                MessageBuilder pageviewMessage = TrackProtos$Message.newBuilder();
                // The message field holds a PageviewInfo only for label 0, so on this path the
                // cast matches what the constructor stored.
                CommonProtos$PageviewInfo pageview = (CommonProtos$PageviewInfo) this.message;
                EnvironmentStateProtos$EnvironmentState environment = pageviewEnvironmentState;
                Date pageviewTime = this.timestamp;
                Recorder core = this.owner;
                CommonProtos$SessionInfo pageviewSession = this.activeSession;
                // The pageview's own id becomes the message id.
                pageviewMessage.setId(pageview.getId());
                pageviewMessage.setEnvId(environment.getEnvId());
                pageviewMessage.setUserId(environment.getUserId());
                if (environment.hasIdentity()) {
                    pageviewMessage.setIdentity(environment.getIdentity());
                }
                Timestamp.Builder timestampBuilder = Timestamp.newBuilder();
                Intrinsics.checkNotNullExpressionValue(timestampBuilder, "newBuilder()");
                pageviewMessage.setTime(TelemetryUtils.toTimestamp(timestampBuilder, pageviewTime));
                pageviewMessage.setLibrary(core.getInfoProvider().getLibraryInfo());
                pageviewMessage.setApplication(core.getInfoProvider().getApplicationInfo());
                pageviewMessage.setDevice(core.getInfoProvider().getDeviceInfo());
                pageviewMessage.setSessionInfo(pageviewSession);
                pageviewMessage.setPageviewInfo(pageview);
                // Environment properties are converted by TelemetryUtils.toProtoValues and added
                // with putAllProperties. The session message above carries none.
                Map properties = environment.getPropertiesMap();
                Intrinsics.checkNotNullExpressionValue(properties, "environment.propertiesMap");
                pageviewMessage.putAllProperties(TelemetryUtils.toProtoValues(properties));
                Empty empty = Empty.getDefaultInstance();
                pageviewMessage.ensureMutable();
                // The pageview message goes through setPageview() where the session message used
                // setSession(), so each of the two messages gets a distinct field set from Empty.
                TrackProtos$Message.setPageview((TrackProtos$Message) pageviewMessage.instance, empty);
                // The pageview message is handed over as a builder, not built, as the session
                // message was.
                environmentClient.insertMessage(pageviewEnvironmentId, pageviewUserId, pageviewSessionId, pageviewEventDate, pageviewMessage, this.transformableEvent);
                return Unit.INSTANCE;
            }
            default: {
                // Every label other than 0 takes this path. It adds nothing to the builder and
                // only stores it under the environment, user and active session ids with the job's
                // timestamp.
                EnvironmentClient storage = this.owner.getEnvironmentClient();
                EnvironmentStateProtos$EnvironmentState environmentState = this.environment;
                String environmentId = environmentState.getEnvId();
                Intrinsics.checkNotNullExpressionValue(environmentId, "environment.envId");
                String userId = environmentState.getUserId();
                Intrinsics.checkNotNullExpressionValue(userId, "environment.userId");
                String sessionId = this.activeSession.getId();
                Intrinsics.checkNotNullExpressionValue(sessionId, "session.id");
                // The cast matches the label 1 constructor, which stored a MessageBuilder in
                // message.
                MessageBuilder messageBuilder = (MessageBuilder) this.message;
                TimedEntry transformableEvent = this.transformableEvent;
                storage.insertMessage(environmentId, userId, sessionId, this.timestamp, messageBuilder, transformableEvent);
                // The log text calls build() on the builder, so it is only built when Log.ERROR logging
                // is on.
                if (Level.compare(Logger.level, Log.ERROR) >= 0) {
                    String logMessage = "Committed custom event message:\n " + messageBuilder.build();
                    Intrinsics.checkNotNullParameter(logMessage, "message");
                    if (Level.compare(Logger.level, Log.ERROR) >= 0) {
                        Logger.sink.log(Log.ERROR, logMessage, null, null);
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }

}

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

/**
 * Queued task with two modes, chosen by which constructor is used. Mode 0 stores a new session and
 * then its pageview message. Mode 1 stores a message builder that was already filled in.
 */
public final class EnvironmentTrackingJob extends Lambda implements Function0 {
    // 0: stores the new session and its pageview message, 1: commits a prepared message
    public final int label;
    public final Recorder owner;
    public final EnvironmentStateProtos$EnvironmentState environment;
    public final CommonProtos$SessionInfo activeSession;
    public final Date timestamp;
    public final TimedEntry transformableEvent;
    // the pageview (label 0) or the prepared message builder (label 1)
    public final MessageLiteOrBuilder message;

    /**
     * Selects mode 0. The pageview is kept in `message` and cast back to CommonProtos$PageviewInfo
     * in invoke.
     */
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
     * Selects mode 1. The two constructors differ only in argument order and types, so swapping
     * arguments changes the mode.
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
                // The open check, the session row insert and the session message insert all run
                // under the storage monitor. Other code that synchronizes on the same object
                // cannot run between them.
                synchronized (storage) {
                    Intrinsics.checkNotNullParameter(eventDate, "timestamp");
                    Intrinsics.checkNotNullParameter(transformableEvent, "transformableEvent");
                    // If the database is closed, neither the session row nor the session message
                    // is written. The pageview message below is still passed to insertMessage.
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
                            String environmentId2 = environmentState.getEnvId();
                            Intrinsics.checkNotNullExpressionValue(environmentId2, "environment.envId");
                            MessageBuilder message = TrackProtos$Message.newBuilder();
                            // The session message takes the session's own id.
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
                            message.setSession(session);
                            Timestamp.Builder timestamp = Timestamp.newBuilder();
                            Intrinsics.checkNotNullExpressionValue(timestamp, "newBuilder()");
                            message.setTime(TelemetryUtils.toTimestamp(timestamp, eventDate));
                            message.setDeviceInfo(storage.infoProvider.getDeviceInfo());
                            message.setApplicationInfo(storage.infoProvider.getApplicationInfo());
                            message.setLibraryInfo(storage.infoProvider.getLibraryInfo());
                            // Stored under the same environment, user, session id and date as the
                            // session row just inserted.
                            storage.insertMessage(environmentId2, userId, id, eventDate, message, transformableEvent);
                        }
                    }
                }
                // Runs outside the lock and whatever the insert result was, so a pageview message
                // is queued even when the session row already existed or failed.
                EnvironmentClient storage2 = this.owner.getEnvironmentClient();
                EnvironmentStateProtos$EnvironmentState environmentState2 = this.environment;
                String environmentId3 = environmentState2.getEnvId();
                Intrinsics.checkNotNullExpressionValue(environmentId3, "environment.envId");
                String userId2 = environmentState2.getUserId();
                Intrinsics.checkNotNullExpressionValue(userId2, "environment.userId");
                String id2 = this.activeSession.getId();
                Intrinsics.checkNotNullExpressionValue(id2, "activeSession.id");
                Date eventDate2 = this.timestamp;
                MessageBuilder message2 = TrackProtos$Message.newBuilder();
                CommonProtos$PageviewInfo pageview = (CommonProtos$PageviewInfo) this.message;
                EnvironmentStateProtos$EnvironmentState environment = environmentState2;
                Date timestamp2 = this.timestamp;
                Recorder core = this.owner;
                CommonProtos$SessionInfo session2 = this.activeSession;
                message2.setId(pageview.getId());
                message2.setEnvId(environment.getEnvId());
                message2.setUserId(environment.getUserId());
                if (environment.hasIdentity()) {
                    message2.setIdentity(environment.getIdentity());
                }
                Timestamp.Builder timestamp3 = Timestamp.newBuilder();
                Intrinsics.checkNotNullExpressionValue(timestamp3, "newBuilder()");
                message2.setTime(TelemetryUtils.toTimestamp(timestamp3, timestamp2));
                message2.setLibraryInfo(core.getInfoProvider().getLibraryInfo());
                message2.setApplicationInfo(core.getInfoProvider().getApplicationInfo());
                message2.setDeviceInfo(core.getInfoProvider().getDeviceInfo());
                message2.setSession(session2);
                message2.setPageview(pageview);
                // Environment properties go on the pageview message only; the session message
                // above carries none.
                Map properties = environment.getPropertiesMap();
                Intrinsics.checkNotNullExpressionValue(properties, "environment.propertiesMap");
                message2.putAllProperties(TelemetryUtils.toProtoValues(properties));
                Empty empty2 = Empty.getDefaultInstance();
                message2.ensureMutable();
                // The pageview message goes through setPageview() where the session message used setSession(), so
                // each of the two messages gets a distinct field set from Empty.
                TrackProtos$Message.setPageview((TrackProtos$Message) message2.instance, empty2);
                storage2.insertMessage(environmentId3, userId2, id2, eventDate2, message2, this.transformableEvent);
                return Unit.INSTANCE;
            }
            // Mode 1, and any label other than 0. The builder is stored exactly as the caller left
            // it.
            default: {
                EnvironmentClient storage3 = this.owner.getEnvironmentClient();
                EnvironmentStateProtos$EnvironmentState environmentState3 = this.environment;
                String environmentId4 = environmentState3.getEnvId();
                Intrinsics.checkNotNullExpressionValue(environmentId4, "environment.envId");
                String userId3 = environmentState3.getUserId();
                Intrinsics.checkNotNullExpressionValue(userId3, "environment.userId");
                String sessionId = this.activeSession.getId();
                Intrinsics.checkNotNullExpressionValue(sessionId, "session.id");
                MessageBuilder messageBuilder = (MessageBuilder) this.message;
                TimedEntry transformableEvent = this.transformableEvent;
                storage3.insertMessage(environmentId4, userId3, sessionId, this.timestamp, messageBuilder, transformableEvent);
                // The log text calls build() on the builder, so it is only built when Log.ERROR logging
                // is on.
                if (Level.compare(Logger.level, Log.ERROR) >= 0) {
                    String message3 = "Committed custom event message:\n " + messageBuilder.build();
                    Intrinsics.checkNotNullParameter(message3, "message");
                    if (Level.compare(Logger.level, Log.ERROR) >= 0) {
                        Logger.sink.log(Log.ERROR, message3, null, null);
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }

}

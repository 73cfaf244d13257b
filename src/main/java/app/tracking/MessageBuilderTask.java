/*
 * Builds a track message for the active session and stores it through the recorder's environment
 * client. Both kinds fill the same header. It takes envId, userId and optional identity from the
 * environment state. It sets the given time as a Timestamp. It takes library, application and
 * device info from the info provider. It adds the session and pageview info and the environment's
 * properties. Kind 0 uses the pageview's id as the message id, may add a source library, and marks
 * the message as a pageview. Any other kind gets a generated id and an event that carries the app
 * visibility and a version change from the previous to the current application info.
 */
package app.tracking;

import com.google.protobuf.Empty;
import com.google.protobuf.WireBuilder;
import com.google.protobuf.Timestamp;

import io.heap.core.common.proto.CommonProtos$ApplicationInfo;
import io.heap.core.common.proto.CommonProtos$LibraryInfo;
import io.heap.core.common.proto.CommonProtos$PageviewInfo;
import io.heap.core.common.proto.CommonProtos$SessionInfo;
import io.heap.core.common.proto.EnvironmentStateProtos$EnvironmentState;
import io.heap.core.common.proto.TrackProtos$Event;
import io.heap.core.common.proto.TrackProtos$Message;
import io.heap.core.common.proto.TrackProtos$VersionChange;

import java.util.Date;
import java.util.Map;

import kotlin.Unit;
import app.environment.model.Status;
import app.pageview.SourceInfo;
import app.lifecycle.EventState;
import kotlin.jvm.functions.Function0;
import runtime.bridge.TimedEntry;
import telemetry.IdGenerator;
import telemetry.TelemetryUtils;
import messages.AppVisibility;
import messages.MessageBuilder;
import storage.EnvironmentClient;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MessageBuilderTask extends Lambda implements Function0 {
    /**
     * 0 builds a pageview message; every other value builds a version-change message.
     */
    public final int kind;
    public final Recorder core;
    public final EnvironmentStateProtos$EnvironmentState environment;
    public final CommonProtos$SessionInfo session;
    public final Date date;
    /**
     * Forwarded unchanged to insertMessage in both kinds.
     */
    public final TimedEntry transformableEvent;
    public final CommonProtos$PageviewInfo pageview;
    /**
     * Read as a nullable SourceInfo by kind 0 and as a Status by every other kind, so its type
     * must match the kind it is created with.
     */
    public final Object data;

    public MessageBuilderTask(Recorder core, EnvironmentStateProtos$EnvironmentState environment, CommonProtos$SessionInfo session, Date date, TimedEntry transformableEvent, CommonProtos$PageviewInfo pageview, Object data, int kind) {
        super(0);
        this.kind = kind;
        this.core = core;
        this.environment = environment;
        this.session = session;
        this.date = date;
        this.transformableEvent = transformableEvent;
        this.pageview = pageview;
        this.data = data;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                {
                    Recorder core = this.core;
                    EnvironmentClient environmentClient = core.getEnvironmentClient();
                    EnvironmentStateProtos$EnvironmentState environmentState = this.environment;
                    // These ids key the stored message; the same environment values are written
                    // into the message itself below.
                    String envId = environmentState.getEnvId();
                    Intrinsics.checkNotNullExpressionValue(envId, "environment.envId");
                    String userId = environmentState.getUserId();
                    Intrinsics.checkNotNullExpressionValue(userId, "environment.userId");
                    CommonProtos$SessionInfo sessionInfo = this.session;
                    String sessionId = sessionInfo.getId();
                    Intrinsics.checkNotNullExpressionValue(sessionId, "activeSession.id");
                    Date time = this.date;
                    TimedEntry transformableEvent = this.transformableEvent;
                    MessageBuilder messageBuilder = TrackProtos$Message.newBuilder();
                    CommonProtos$PageviewInfo pageview = this.pageview;
                    // The message takes the pageview's id, so the message and its pageview info
                    // carry the same identifier.
                    messageBuilder.setId(pageview.getId());
                    messageBuilder.setEnvId(environmentState.getEnvId());
                    messageBuilder.setUserId(environmentState.getUserId());
                    // Identity is optional in the environment state and is copied only when
                    // present; otherwise the field stays unset.
                    if (environmentState.hasIdentity()) {
                        messageBuilder.setIdentity(environmentState.getIdentity());
                    }
                    Timestamp.Builder timestamp = Timestamp.newBuilder();
                    Intrinsics.checkNotNullExpressionValue(timestamp, "newBuilder()");
                    // toTimestamp fills the fresh builder from the same Date that is later passed
                    // to insertMessage, so the stored time and the message time agree.
                    messageBuilder.setTime(TelemetryUtils.toTimestamp(timestamp, time));
                    messageBuilder.setLibrary(core.getInfoProvider().getLibraryInfo());
                    messageBuilder.setApplication(core.getInfoProvider().getApplicationInfo());
                    messageBuilder.setDevice(core.getInfoProvider().getDeviceInfo());
                    SourceInfo sourceInfo = (SourceInfo) this.data;
                    // With no SourceInfo the sourceLibrary field stays unset.
                    if (sourceInfo != null) {
                        CommonProtos$LibraryInfo proto = sourceInfo.toProto();
                        messageBuilder.ensureMutable();
                        TrackProtos$Message.setSourceLibrary(messageBuilder.instance, proto);
                    }
                    messageBuilder.setSessionInfo(sessionInfo);
                    messageBuilder.setPageviewInfo(pageview);
                    // Environment properties are converted to proto values and added to the
                    // message's property map.
                    Map propertiesMap = environmentState.getPropertiesMap();
                    Intrinsics.checkNotNullExpressionValue(propertiesMap, "environment.propertiesMap");
                    messageBuilder.putAllProperties(TelemetryUtils.toProtoValues(propertiesMap));
                    // Setting the pageview field to Empty marks the message as a pageview; the
                    // field carries no data of its own.
                    Empty empty = Empty.getDefaultInstance();
                    messageBuilder.ensureMutable();
                    TrackProtos$Message.setPageview(messageBuilder.instance, empty);
                    // Hands the unbuilt builder to the environment client, keyed by environment,
                    // user and session, together with the time and the transformable event.
                    environmentClient.insertMessage(envId, userId, sessionId, time, messageBuilder, transformableEvent);
                    return Unit.INSTANCE;
                }
            default:
                {
                    Recorder core = this.core;
                    EnvironmentClient environmentClient = core.getEnvironmentClient();
                    EnvironmentStateProtos$EnvironmentState environmentState = this.environment;
                    String envId = environmentState.getEnvId();
                    Intrinsics.checkNotNullExpressionValue(envId, "environment.envId");
                    String userId = environmentState.getUserId();
                    Intrinsics.checkNotNullExpressionValue(userId, "environment.userId");
                    CommonProtos$SessionInfo sessionInfo = this.session;
                    String sessionId = sessionInfo.getId();
                    Intrinsics.checkNotNullExpressionValue(sessionId, "activeSession.id");
                    Date time = this.date;
                    MessageBuilder messageBuilder = TrackProtos$Message.newBuilder();
                    // Unlike kind 0, the id is freshly generated rather than taken from the
                    // pageview, even though pageview info is still attached.
                    messageBuilder.setId(IdGenerator.generateId());
                    messageBuilder.setEnvId(environmentState.getEnvId());
                    messageBuilder.setUserId(environmentState.getUserId());
                    if (environmentState.hasIdentity()) {
                        messageBuilder.setIdentity(environmentState.getIdentity());
                    }
                    Timestamp.Builder timestamp = Timestamp.newBuilder();
                    Intrinsics.checkNotNullExpressionValue(timestamp, "newBuilder()");
                    messageBuilder.setTime(TelemetryUtils.toTimestamp(timestamp, time));
                    messageBuilder.setLibrary(core.getInfoProvider().getLibraryInfo());
                    messageBuilder.setApplication(core.getInfoProvider().getApplicationInfo());
                    messageBuilder.setDevice(core.getInfoProvider().getDeviceInfo());
                    messageBuilder.setSessionInfo(sessionInfo);
                    messageBuilder.setPageviewInfo(this.pageview);
                    Map propertiesMap = environmentState.getPropertiesMap();
                    Intrinsics.checkNotNullExpressionValue(propertiesMap, "environment.propertiesMap");
                    messageBuilder.putAllProperties(TelemetryUtils.toProtoValues(propertiesMap));
                    WireBuilder eventBuilder = TrackProtos$Event.newBuilder();
                    // App visibility is read from the shared EventState when the task runs, not
                    // when it is created.
                    AppVisibility appVisibility = EventState.current.appVisibility;
                    eventBuilder.ensureMutable();
                    TrackProtos$Event.setAppVisibilityState((TrackProtos$Event) eventBuilder.instance, appVisibility);
                    // Version change from the previously recorded application info to the current one.
                    WireBuilder changeBuilder = TrackProtos$VersionChange.newBuilder();
                    // previousAppInfo may be null; previousVersion then stays unset and only the
                    // current version is recorded.
                    CommonProtos$ApplicationInfo previousAppInfo = ((Status) this.data).previousAppInfo;
                    if (previousAppInfo != null) {
                        changeBuilder.ensureMutable();
                        TrackProtos$VersionChange.setPreviousVersion((TrackProtos$VersionChange) changeBuilder.instance, previousAppInfo);
                    }
                    // The current version comes from the info provider, the same source as the
                    // message's application field.
                    CommonProtos$ApplicationInfo currentAppInfo = core.getInfoProvider().getApplicationInfo();
                    changeBuilder.ensureMutable();
                    TrackProtos$VersionChange.setCurrentVersion((TrackProtos$VersionChange) changeBuilder.instance, currentAppInfo);
                    TrackProtos$VersionChange versionChange = (TrackProtos$VersionChange) changeBuilder.build();
                    eventBuilder.ensureMutable();
                    TrackProtos$Event.setVersionChange((TrackProtos$Event) eventBuilder.instance, versionChange);
                    // The event is built with build and set on the message; kind 0 sets no event
                    // at all.
                    TrackProtos$Event event = (TrackProtos$Event) eventBuilder.build();
                    messageBuilder.setEvent(event);
                    TimedEntry transformableEvent = this.transformableEvent;
                    environmentClient.insertMessage(envId, userId, sessionId, time, messageBuilder, transformableEvent);
                    return Unit.INSTANCE;
                }
        }
    }
}

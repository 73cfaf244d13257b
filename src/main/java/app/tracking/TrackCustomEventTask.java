/*
 * Builds a custom-event tracking message and hands it to the owner's executor to be stored. invoke
 * fills a MessageBuilder with a fresh id, the environment and identity fields, the time,
 * info-provider data, the session, the pageview and the environment's properties. It then builds a
 * Custom event holding the event name and properties inside an Event that also records app
 * visibility, and sets that Event on the message. The unbuilt builder goes to a label 1
 * EnvironmentTrackingJob, which stores it and logs it.
 */
package app.tracking;

import com.google.protobuf.Timestamp;
import com.google.protobuf.WireBuilder;

import io.heap.core.common.proto.CommonProtos$LibraryInfo;
import io.heap.core.common.proto.CommonProtos$PageviewInfo;
import io.heap.core.common.proto.CommonProtos$SessionInfo;
import io.heap.core.common.proto.EnvironmentStateProtos$EnvironmentState;
import io.heap.core.common.proto.TrackProtos$Event;
import io.heap.core.common.proto.TrackProtos$Message;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import messages.AppVisibility;
import messages.MessageBuilder;
import app.lifecycle.EventState;
import runtime.bridge.TimedEntry;
import telemetry.IdGenerator;
import telemetry.TelemetryUtils;

public final class TrackCustomEventTask extends Lambda implements Function0 {
    public final Recorder owner;
    public final EnvironmentStateProtos$EnvironmentState environment;
    public final Date timestamp;
    public final CommonProtos$LibraryInfo libraryInfo;
    public final CommonProtos$PageviewInfo pageviewInfo;
    public final String eventName;
    /**
     * Event-level properties, kept apart from the environment properties that go onto the message
     * itself.
     */
    public final LinkedHashMap eventProperties;
    public final CommonProtos$SessionInfo session;
    /**
     * Passed unchanged to the storage job.
     */
    public final TimedEntry transformableEvent;

    public TrackCustomEventTask(Recorder owner, EnvironmentStateProtos$EnvironmentState environment, Date timestamp, CommonProtos$LibraryInfo libraryInfo, CommonProtos$PageviewInfo pageviewInfo, String eventName, LinkedHashMap eventProperties, CommonProtos$SessionInfo session, TimedEntry transformableEvent) {
        super(0);
        this.owner = owner;
        this.environment = environment;
        this.timestamp = timestamp;
        this.libraryInfo = libraryInfo;
        this.pageviewInfo = pageviewInfo;
        this.eventName = eventName;
        this.eventProperties = eventProperties;
        this.session = session;
        this.transformableEvent = transformableEvent;
    }

    @Override
    public final Object invoke() {
        MessageBuilder messageBuilder = TrackProtos$Message.newBuilder();
        // The session and pageview messages reuse the session or pageview id. Each custom event
        // message instead gets a new id from IdGenerator.
        messageBuilder.setId(IdGenerator.generateId());
        messageBuilder.setEnvId(this.environment.getEnvId());
        messageBuilder.setUserId(this.environment.getUserId());
        if (this.environment.hasIdentity()) messageBuilder.setIdentity(this.environment.getIdentity());
        Timestamp.Builder timestampBuilder = Timestamp.newBuilder();
        Intrinsics.checkNotNullExpressionValue(timestampBuilder, "newBuilder()");
        messageBuilder.setTime(TelemetryUtils.toTimestamp(timestampBuilder, this.timestamp));
        Recorder core = this.owner;
        messageBuilder.setLibrary(core.getInfoProvider().getLibraryInfo());
        messageBuilder.setApplication(core.getInfoProvider().getApplicationInfo());
        messageBuilder.setDevice(core.getInfoProvider().getDeviceInfo());
        CommonProtos$LibraryInfo libraryInfo = this.libraryInfo;
        // The extra library info is set through setSourceLibrary() only when one was passed. Otherwise only
        // the info provider's value is set.
        if (libraryInfo != null) {
            messageBuilder.ensureMutable();
            TrackProtos$Message.setSourceLibrary((TrackProtos$Message) messageBuilder.instance, libraryInfo);
        }
        // The message carries this.session, the session the storage job files the row under.
        messageBuilder.setSessionInfo(this.session);
        messageBuilder.setPageviewInfo(this.pageviewInfo);
        // These are the environment-wide properties. The event's own properties go into the Custom
        // event below.
        Map properties = this.environment.getPropertiesMap();
        Intrinsics.checkNotNullExpressionValue(properties, "environment.propertiesMap");
        messageBuilder.putAllProperties(TelemetryUtils.toProtoValues(properties));
        // The Custom event is built before it is set on the Event, and the Event is built before
        // it is set on the message, because each of those setters takes a built object.
        WireBuilder eventBuilder = TrackProtos$Event.newBuilder();
        // The app visibility is read from EventState.current when this task runs, not when it was
        // created.
        AppVisibility appVisibility = EventState.current.appVisibility;
        // ensureMutable comes before each static setter that writes to a builder's instance
        // directly.
        eventBuilder.ensureMutable();
        TrackProtos$Event.setAppVisibilityState((TrackProtos$Event) eventBuilder.instance, appVisibility);
        WireBuilder customBuilder = TrackProtos$Event.Custom.newBuilder();
        customBuilder.ensureMutable();
        TrackProtos$Event.Custom.setName((TrackProtos$Event.Custom) customBuilder.instance, this.eventName);
        LinkedHashMap protoProperties = TelemetryUtils.toProtoValues(this.eventProperties);
        customBuilder.ensureMutable();
        // The converted event properties are added with putAll into the Custom builder's mutable
        // properties map.
        TrackProtos$Event.Custom.getMutablePropertiesMap((TrackProtos$Event.Custom) customBuilder.instance).putAll(protoProperties);
        TrackProtos$Event.Custom customEvent = (TrackProtos$Event.Custom) customBuilder.build();
        eventBuilder.ensureMutable();
        TrackProtos$Event.setCustom((TrackProtos$Event) eventBuilder.instance, customEvent);
        TrackProtos$Event trackEvent = (TrackProtos$Event) eventBuilder.build();
        messageBuilder.setEvent(trackEvent);
        TimedEntry transformableEvent = this.transformableEvent;
        Recorder owner = this.owner;
        EnvironmentStateProtos$EnvironmentState environment = this.environment;
        CommonProtos$SessionInfo session = this.session;
        Date timestamp = this.timestamp;
        // The job receives the same owner, environment, session, timestamp and TimedEntry this
        // task used. It builds the message only for its log line.
        EnvironmentTrackingJob trackingJob = new EnvironmentTrackingJob(owner, environment, session, timestamp, messageBuilder, transformableEvent);
        // Storing is left to a second executor task rather than done here.
        owner.executor.submit(trackingJob);
        return Unit.INSTANCE;
    }

}

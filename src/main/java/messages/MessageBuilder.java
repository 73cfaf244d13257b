/*
 * A fluent wrapper over the static setters of TrackProtos$Message. Each method calls
 * ensureMutable, passes the builder's working instance and the new value to the matching static
 * setter, and returns this so that calls chain. Nothing is validated here, so any checks on the
 * values belong to the static setters.
 */
package messages;

import com.google.protobuf.Timestamp;
import com.google.protobuf.WireBuilder;

import io.heap.core.common.proto.CommonProtos$ApplicationInfo;
import io.heap.core.common.proto.CommonProtos$DeviceInfo;
import io.heap.core.common.proto.CommonProtos$LibraryInfo;
import io.heap.core.common.proto.CommonProtos$PageviewInfo;
import io.heap.core.common.proto.CommonProtos$SessionInfo;
import io.heap.core.common.proto.CommonProtos$Value;
import io.heap.core.common.proto.TrackProtos$Event;
import io.heap.core.common.proto.TrackProtos$Message;

import java.util.Map;

/**
 * Builder of TrackProtos$Message. Each setter copies the working message first if it was built.
 */
public final class MessageBuilder extends WireBuilder<TrackProtos$Message, MessageBuilder> {

    public MessageBuilder() {
        // Starts from the shared default instance, so a builder with no setters called builds an
        // all-default message.
        super(TrackProtos$Message.getDefaultInstance());
    }

    public final MessageBuilder setId(String id) {
        // This must run before the static setter; writing straight into this.instance after a
        // build would change a message that was already handed out.
        ensureMutable();
        TrackProtos$Message.setId(this.instance, id);
        return this;
    }

    public final MessageBuilder setEnvId(String envId) {
        ensureMutable();
        TrackProtos$Message.setEnvId(this.instance, envId);
        return this;
    }

    public final MessageBuilder setUserId(String userId) {
        ensureMutable();
        TrackProtos$Message.setUserId(this.instance, userId);
        return this;
    }

    public final MessageBuilder setIdentity(String identity) {
        ensureMutable();
        TrackProtos$Message.setIdentity(this.instance, identity);
        return this;
    }

    /**
     * Takes a protobuf Timestamp, which is seconds plus nanos since the Unix epoch, so a
     * java.util.Date must be converted first.
     */
    public final MessageBuilder setTime(Timestamp time) {
        ensureMutable();
        TrackProtos$Message.setTime(this.instance, time);
        return this;
    }

    public final MessageBuilder setLibrary(CommonProtos$LibraryInfo library) {
        ensureMutable();
        TrackProtos$Message.setLibrary(this.instance, library);
        return this;
    }

    public final MessageBuilder setApplication(CommonProtos$ApplicationInfo application) {
        ensureMutable();
        TrackProtos$Message.setApplication(this.instance, application);
        return this;
    }

    public final MessageBuilder setDevice(CommonProtos$DeviceInfo device) {
        ensureMutable();
        TrackProtos$Message.setDevice(this.instance, device);
        return this;
    }

    public final MessageBuilder setSessionInfo(CommonProtos$SessionInfo sessionInfo) {
        ensureMutable();
        TrackProtos$Message.setSessionInfo(this.instance, sessionInfo);
        return this;
    }

    public final MessageBuilder setPageviewInfo(CommonProtos$PageviewInfo pageviewInfo) {
        ensureMutable();
        TrackProtos$Message.setPageviewInfo(this.instance, pageviewInfo);
        return this;
    }

    /**
     * Adds (or replaces) properties. Keys must be non-null Strings.
     */
    public final MessageBuilder putAllProperties(Map<String, CommonProtos$Value> properties) {
        ensureMutable();
        // This is Map.putAll semantics: for example, an existing {a=1} merged with {a=2, b=3}
        // becomes {a=2, b=3}, and keys absent from the argument are kept.
        TrackProtos$Message.getMutablePropertiesMap(this.instance).putAll(properties);
        return this;
    }

    public final MessageBuilder setEvent(TrackProtos$Event event) {
        ensureMutable();
        TrackProtos$Message.setEvent(this.instance, event);
        return this;
    }
}

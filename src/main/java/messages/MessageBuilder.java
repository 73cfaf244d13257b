package messages;

import com.google.protobuf.Timestamp;
import com.google.protobuf.z_2;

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
public final class MessageBuilder extends z_2<TrackProtos$Message, MessageBuilder> {

    public MessageBuilder() {
        super(TrackProtos$Message.getDefaultInstance());
    }

    public final MessageBuilder setId(String id) {
        d();
        TrackProtos$Message.setId(this.e, id);
        return this;
    }

    public final MessageBuilder setEnvId(String envId) {
        d();
        TrackProtos$Message.setEnvId(this.e, envId);
        return this;
    }

    public final MessageBuilder setUserId(String userId) {
        d();
        TrackProtos$Message.setUserId(this.e, userId);
        return this;
    }

    public final MessageBuilder setIdentity(String identity) {
        d();
        TrackProtos$Message.setIdentity(this.e, identity);
        return this;
    }

    public final MessageBuilder setTime(Timestamp time) {
        d();
        TrackProtos$Message.setTime(this.e, time);
        return this;
    }

    public final MessageBuilder setLibrary(CommonProtos$LibraryInfo library) {
        d();
        TrackProtos$Message.setLibrary(this.e, library);
        return this;
    }

    public final MessageBuilder setLibraryInfo(CommonProtos$LibraryInfo library) {
        return setLibrary(library);
    }

    public final MessageBuilder setApplication(CommonProtos$ApplicationInfo application) {
        d();
        TrackProtos$Message.setApplication(this.e, application);
        return this;
    }

    public final MessageBuilder setApplicationInfo(CommonProtos$ApplicationInfo application) {
        return setApplication(application);
    }

    public final MessageBuilder setDevice(CommonProtos$DeviceInfo device) {
        d();
        TrackProtos$Message.setDevice(this.e, device);
        return this;
    }

    public final MessageBuilder setDeviceInfo(CommonProtos$DeviceInfo device) {
        return setDevice(device);
    }

    public final MessageBuilder setSessionInfo(CommonProtos$SessionInfo sessionInfo) {
        d();
        TrackProtos$Message.setSessionInfo(this.e, sessionInfo);
        return this;
    }

    public final MessageBuilder setSession(CommonProtos$SessionInfo sessionInfo) {
        return setSessionInfo(sessionInfo);
    }

    public final MessageBuilder setPageviewInfo(CommonProtos$PageviewInfo pageviewInfo) {
        d();
        TrackProtos$Message.setPageviewInfo(this.e, pageviewInfo);
        return this;
    }

    public final MessageBuilder setPageview(CommonProtos$PageviewInfo pageviewInfo) {
        return setPageviewInfo(pageviewInfo);
    }

    /**
     * Adds (or replaces) properties. Keys must be non-null Strings.
     */
    public final MessageBuilder putAllProperties(Map<String, CommonProtos$Value> properties) {
        d();
        TrackProtos$Message.getMutablePropertiesMap(this.e).putAll(properties);
        return this;
    }

    public final MessageBuilder setEvent(TrackProtos$Event event) {
        d();
        TrackProtos$Message.setEvent(this.e, event);
        return this;
    }
}

package io.heap.core.common.proto;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.WireMessage;
import com.google.protobuf.Empty;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapEntryLite;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.Parser;
import com.google.protobuf.Timestamp;
import com.google.protobuf.WireFormat;

import java.util.Map;

import messages.MessageBuilder;

/**
 * One stored and uploaded message: ids, time, library, application and device info, session and
 * pageview, environment properties and values, and its kind (session start, pageview or event).
 */
public final class TrackProtos$Message extends WireMessage<TrackProtos$Message, MessageBuilder> {
    private static final TrackProtos$Message DEFAULT_INSTANCE;
    private static final Parser<TrackProtos$Message> PARSER;
    private static final MapEntryLite<String, CommonProtos$Value> PROPERTIES_ENTRY = MapEntryLite.newDefaultInstance(
            WireFormat.FieldType.STRING, "", WireFormat.FieldType.MESSAGE, CommonProtos$Value.getDefaultInstance());
    private int kindCase_;
    private Object kind_;
    private int bitField0_;
    private String id_ = "";
    private String envId_ = "";
    private String userId_ = "";
    private String identity_ = "";
    private Timestamp time_;
    private CommonProtos$LibraryInfo library_;
    private CommonProtos$LibraryInfo sourceLibrary_;
    private CommonProtos$ApplicationInfo application_;
    private CommonProtos$DeviceInfo device_;
    private CommonProtos$SessionInfo sessionInfo_;
    private CommonProtos$PageviewInfo pageviewInfo_;
    private MapFieldLite<String, CommonProtos$Value> properties_ = MapFieldLite.emptyMapField();
    private Internal.ProtobufList<CommonProtos$Value> values_ = GeneratedMessageLite.emptyProtobufList();

    static {
        TrackProtos$Message defaultInstance = new TrackProtos$Message();
        DEFAULT_INSTANCE = defaultInstance;
        PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(defaultInstance);
        GeneratedMessageLite.registerDefaultInstance(TrackProtos$Message.class, defaultInstance);
    }

    private TrackProtos$Message() {
    }

    public static TrackProtos$Message getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * A new builder.
     */
    public static MessageBuilder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    /**
     * Parses a message from its wire bytes.
     */
    public static TrackProtos$Message parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    /**
     * Sets the message id.
     */
    public static void setId(TrackProtos$Message message, String id) {
        id.getClass();
        message.id_ = id;
    }

    /**
     * Sets the environment id.
     */
    public static void setEnvId(TrackProtos$Message message, String envId) {
        envId.getClass();
        message.envId_ = envId;
    }

    /**
     * Sets the user id.
     */
    public static void setUserId(TrackProtos$Message message, String userId) {
        userId.getClass();
        message.userId_ = userId;
    }

    /**
     * Sets the identity.
     */
    public static void setIdentity(TrackProtos$Message message, String identity) {
        identity.getClass();
        message.bitField0_ |= 0x1;
        message.identity_ = identity;
    }

    /**
     * Sets the message time.
     */
    public static void setTime(TrackProtos$Message message, Timestamp time) {
        time.getClass();
        message.time_ = time;
    }

    /**
     * Sets the info of this recording library.
     */
    public static void setLibrary(TrackProtos$Message message, CommonProtos$LibraryInfo library) {
        library.getClass();
        message.library_ = library;
    }

    /**
     * Sets the info of the library the message came from.
     */
    public static void setSourceLibrary(TrackProtos$Message message, CommonProtos$LibraryInfo sourceLibrary) {
        sourceLibrary.getClass();
        message.sourceLibrary_ = sourceLibrary;
    }

    /**
     * Sets the application info.
     */
    public static void setApplication(TrackProtos$Message message, CommonProtos$ApplicationInfo application) {
        application.getClass();
        message.application_ = application;
    }

    /**
     * Sets the device info.
     */
    public static void setDevice(TrackProtos$Message message, CommonProtos$DeviceInfo device) {
        device.getClass();
        message.device_ = device;
    }

    /**
     * Sets the session the message belongs to.
     */
    public static void setSessionInfo(TrackProtos$Message message, CommonProtos$SessionInfo sessionInfo) {
        sessionInfo.getClass();
        message.sessionInfo_ = sessionInfo;
    }

    /**
     * Sets the pageview the message belongs to.
     */
    public static void setPageviewInfo(TrackProtos$Message message, CommonProtos$PageviewInfo pageviewInfo) {
        pageviewInfo.getClass();
        message.pageviewInfo_ = pageviewInfo;
    }

    /**
     * The mutable (environment) property map of a working copy.
     */
    public static Map<String, CommonProtos$Value> getMutablePropertiesMap(TrackProtos$Message message) {
        if (!message.properties_.isMutable()) {
            message.properties_ = message.properties_.mutableCopy();
        }
        return message.properties_;
    }

    /**
     * Appends message-level values.
     */
    public static void addAllValues(TrackProtos$Message message, Iterable<? extends CommonProtos$Value> values) {
        if (!message.values_.isModifiable()) {
            message.values_ = GeneratedMessageLite.mutableCopy(message.values_);
        }
        AbstractMessageLite.addAll(values, message.values_);
    }

    /**
     * Marks this as a session-start message.
     */
    public static void setSession(TrackProtos$Message message, Empty value) {
        value.getClass();
        message.kind_ = value;
        message.kindCase_ = 14;
    }

    /**
     * Marks this as a pageview message.
     */
    public static void setPageview(TrackProtos$Message message, Empty value) {
        value.getClass();
        message.kind_ = value;
        message.kindCase_ = 15;
    }

    /**
     * Makes this an event message.
     */
    public static void setEvent(TrackProtos$Message message, TrackProtos$Event value) {
        value.getClass();
        message.kind_ = value;
        message.kindCase_ = 16;
    }

    public String getId() {
        return this.id_;
    }

    public String getEnvId() {
        return this.envId_;
    }

    public String getUserId() {
        return this.userId_;
    }

    public Timestamp getTime() {
        return this.time_ == null ? Timestamp.getDefaultInstance() : this.time_;
    }

    public CommonProtos$SessionInfo getSessionInfo() {
        return this.sessionInfo_ == null ? CommonProtos$SessionInfo.getDefaultInstance() : this.sessionInfo_;
    }

    /** 14 session start, 15 pageview, 16 event, 0 unset. */
    public int getKindCase() {
        return this.kindCase_;
    }

    public CommonProtos$PageviewInfo getPageviewInfo() {
        return this.pageviewInfo_ == null ? CommonProtos$PageviewInfo.getDefaultInstance() : this.pageviewInfo_;
    }

    public CommonProtos$DeviceInfo getDevice() {
        return this.device_;
    }

    public String getIdentity() {
        return this.identity_;
    }

    public Map<String, CommonProtos$Value> getPropertiesMap() {
        return java.util.Collections.unmodifiableMap(this.properties_);
    }

    public TrackProtos$Event getEvent() {
        return this.kindCase_ == 16 ? (TrackProtos$Event) this.kind_ : TrackProtos$Event.getDefaultInstance();
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new TrackProtos$Message();
            case NEW_BUILDER:
                return new MessageBuilder();
            case BUILD_MESSAGE_INFO: {
                // Field table in the runtime's message-info encoding (field numbers, types, presence bits).
                Object[] objects = new Object[]{"kind_", "kindCase_", "bitField0_", "id_", "envId_", "userId_", "identity_", "time_", "library_", "sourceLibrary_", "application_", "device_", "sessionInfo_", "pageviewInfo_", "properties_", PROPERTIES_ENTRY, "values_", CommonProtos$Value.class, Empty.class, Empty.class, TrackProtos$Event.class};
                String info = "\u0000\u0010\u0001\u0001\u0001\u0010\u0010\u0001\u0001\u0000\u0001\u0208\u0002\u0208\u0003\u0208\u0004\u1208\u0000\u0005\t\u0006\t\u0007\t\b\t\t\t\n\t\u000b\t\f2\r\u001b\u000e<\u0000\u000f<\u0000\u0010<\u0000";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                return PARSER;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
        }
        throw new UnsupportedOperationException();
    }
}

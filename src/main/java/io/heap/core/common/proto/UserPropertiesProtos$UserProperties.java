package io.heap.core.common.proto;

import com.google.protobuf.WireMessage;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapEntryLite;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.Parser;
import com.google.protobuf.WireFormat;
import com.google.protobuf.WireBuilder;

import java.util.Collections;
import java.util.Map;

/**
 * Body of the add-user-properties upload: user, properties and device, application and library info.
 */
public final class UserPropertiesProtos$UserProperties extends WireMessage<UserPropertiesProtos$UserProperties, UserPropertiesProtos$UserProperties.Builder> {
    private static final UserPropertiesProtos$UserProperties DEFAULT_INSTANCE;
    private static final Parser<UserPropertiesProtos$UserProperties> PARSER;
    private static final MapEntryLite<String, CommonProtos$Value> PROPERTIES_ENTRY = MapEntryLite.newDefaultInstance(
            WireFormat.FieldType.STRING, "", WireFormat.FieldType.MESSAGE, CommonProtos$Value.getDefaultInstance());
    private String envId_ = "";
    private String userId_ = "";
    private MapFieldLite<String, CommonProtos$Value> properties_ = MapFieldLite.emptyMapField();
    private CommonProtos$DeviceInfo device_;
    private CommonProtos$ApplicationInfo application_;
    private CommonProtos$LibraryInfo library_;

    static {
        UserPropertiesProtos$UserProperties defaultInstance = new UserPropertiesProtos$UserProperties();
        DEFAULT_INSTANCE = defaultInstance;
        PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(defaultInstance);
        GeneratedMessageLite.registerDefaultInstance(UserPropertiesProtos$UserProperties.class, defaultInstance);
    }

    private UserPropertiesProtos$UserProperties() {
    }

    /**
     * A new builder.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    /**
     * Parses a message from its wire bytes.
     */
    public static UserPropertiesProtos$UserProperties parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    /**
     * Sets the environment id.
     */
    public static void setEnvId(UserPropertiesProtos$UserProperties message, String envId) {
        envId.getClass();
        message.envId_ = envId;
    }

    /**
     * Sets the application info.
     */
    public static void setApplication(UserPropertiesProtos$UserProperties message, CommonProtos$ApplicationInfo application) {
        application.getClass();
        message.application_ = application;
    }

    /**
     * Sets the library info.
     */
    public static void setLibrary(UserPropertiesProtos$UserProperties message, CommonProtos$LibraryInfo library) {
        library.getClass();
        message.library_ = library;
    }

    /**
     * Sets the user id.
     */
    public static void setUserId(UserPropertiesProtos$UserProperties message, String userId) {
        userId.getClass();
        message.userId_ = userId;
    }

    /**
     * The mutable user-property map of a working copy.
     */
    public static Map<String, CommonProtos$Value> getMutablePropertiesMap(UserPropertiesProtos$UserProperties message) {
        if (!message.properties_.isMutable()) {
            message.properties_ = message.properties_.mutableCopy();
        }
        return message.properties_;
    }

    /**
     * Sets the device info.
     */
    public static void setDevice(UserPropertiesProtos$UserProperties message, CommonProtos$DeviceInfo device) {
        device.getClass();
        message.device_ = device;
    }

    public String getUserId() {
        return this.userId_;
    }

    public Map<String, CommonProtos$Value> getPropertiesMap() {
        return Collections.unmodifiableMap(this.properties_);
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new UserPropertiesProtos$UserProperties();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO: {
                // Field table in the runtime's message-info encoding (field numbers, types, presence bits).
                Object[] objects = new Object[]{"envId_", "userId_", "properties_", PROPERTIES_ENTRY, "device_", "application_", "library_"};
                String info = "\u0000\u0006\u0000\u0000\u0001\u0006\u0006\u0001\u0000\u0000\u0001\u0208\u0002\u0208\u00032\u0004\t\u0005\t\u0006\t";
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

    /**
     * Builder of UserPropertiesProtos$UserProperties.
     */
    public static final class Builder extends WireBuilder<UserPropertiesProtos$UserProperties, Builder> {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }
    }
}

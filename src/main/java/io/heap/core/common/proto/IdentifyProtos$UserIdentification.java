package io.heap.core.common.proto;

import com.google.protobuf.WireMessage;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.Timestamp;
import com.google.protobuf.WireBuilder;

/**
 * Body of the identify upload: user, identity, time and library info.
 */
public final class IdentifyProtos$UserIdentification extends WireMessage<IdentifyProtos$UserIdentification, IdentifyProtos$UserIdentification.Builder> {
    private static final IdentifyProtos$UserIdentification DEFAULT_INSTANCE;
    private static final Parser<IdentifyProtos$UserIdentification> PARSER;
    private String envId_ = "";
    private String userId_ = "";
    private String identity_ = "";
    private Timestamp time_;
    private CommonProtos$LibraryInfo library_;

    static {
        IdentifyProtos$UserIdentification defaultInstance = new IdentifyProtos$UserIdentification();
        DEFAULT_INSTANCE = defaultInstance;
        PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(defaultInstance);
        GeneratedMessageLite.registerDefaultInstance(IdentifyProtos$UserIdentification.class, defaultInstance);
    }

    private IdentifyProtos$UserIdentification() {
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
    public static IdentifyProtos$UserIdentification parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    /**
     * Sets the environment id.
     */
    public static void setEnvId(IdentifyProtos$UserIdentification message, String envId) {
        envId.getClass();
        message.envId_ = envId;
    }

    /**
     * Sets the time of the identify call.
     */
    public static void setTime(IdentifyProtos$UserIdentification message, Timestamp time) {
        time.getClass();
        message.time_ = time;
    }

    /**
     * Sets the library info.
     */
    public static void setLibrary(IdentifyProtos$UserIdentification message, CommonProtos$LibraryInfo library) {
        library.getClass();
        message.library_ = library;
    }

    /**
     * Sets the user id.
     */
    public static void setUserId(IdentifyProtos$UserIdentification message, String userId) {
        userId.getClass();
        message.userId_ = userId;
    }

    /**
     * Sets the identity.
     */
    public static void setIdentity(IdentifyProtos$UserIdentification message, String identity) {
        identity.getClass();
        message.identity_ = identity;
    }

    public String getUserId() {
        return this.userId_;
    }

    public String getIdentity() {
        return this.identity_;
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new IdentifyProtos$UserIdentification();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO: {
                // Field table in the runtime's message-info encoding (field numbers, types, presence bits).
                Object[] objects = new Object[]{"envId_", "userId_", "identity_", "time_", "library_"};
                String info = "\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0000\u0000\u0000\u0001\u0208\u0002\u0208\u0003\u0208\u0004\t\u0005\t";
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
     * Builder of IdentifyProtos$UserIdentification.
     */
    public static final class Builder extends WireBuilder<IdentifyProtos$UserIdentification, Builder> {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }
    }
}

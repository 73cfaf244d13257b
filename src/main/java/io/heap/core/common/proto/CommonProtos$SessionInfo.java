package io.heap.core.common.proto;

import com.google.protobuf.WireMessage;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.Timestamp;
import com.google.protobuf.WireBuilder;

/**
 * A session: its id and start time.
 */
public final class CommonProtos$SessionInfo extends WireMessage<CommonProtos$SessionInfo, CommonProtos$SessionInfo.Builder> {
    private static final CommonProtos$SessionInfo DEFAULT_INSTANCE;
    private static final Parser<CommonProtos$SessionInfo> PARSER;
    private String id_ = "";
    private Timestamp time_;

    static {
        CommonProtos$SessionInfo defaultInstance = new CommonProtos$SessionInfo();
        DEFAULT_INSTANCE = defaultInstance;
        PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(defaultInstance);
        GeneratedMessageLite.registerDefaultInstance(CommonProtos$SessionInfo.class, defaultInstance);
    }

    private CommonProtos$SessionInfo() {
    }

    /**
     * A new builder.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    /**
     * The default (empty) instance.
     */
    public static CommonProtos$SessionInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Sets the session id.
     */
    public static void setId(CommonProtos$SessionInfo message, String id) {
        id.getClass();
        message.id_ = id;
    }

    /**
     * Sets the session start time.
     */
    public static void setTime(CommonProtos$SessionInfo message, Timestamp time) {
        time.getClass();
        message.time_ = time;
    }

    public String getId() {
        return this.id_;
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new CommonProtos$SessionInfo();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO: {
                // Field table in the runtime's message-info encoding (field numbers, types, presence bits).
                Object[] objects = new Object[]{"id_", "time_"};
                String info = "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0208\u0002\t";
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
     * Builder of CommonProtos$SessionInfo.
     */
    public static final class Builder extends WireBuilder<CommonProtos$SessionInfo, Builder> {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }
    }
}

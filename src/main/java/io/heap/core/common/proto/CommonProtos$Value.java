package io.heap.core.common.proto;

import com.google.protobuf.WireMessage;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.WireBuilder;


/**
 * A property value on the wire. Property maps of the other messages hold these.
 */
public final class CommonProtos$Value extends WireMessage<CommonProtos$Value, CommonProtos$Value.Builder> {
    private static final CommonProtos$Value DEFAULT_INSTANCE;
    private static final Parser<CommonProtos$Value> PARSER;
    private String string_ = "";

    static {
        CommonProtos$Value defaultInstance = new CommonProtos$Value();
        DEFAULT_INSTANCE = defaultInstance;
        PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(defaultInstance);
        GeneratedMessageLite.registerDefaultInstance(CommonProtos$Value.class, defaultInstance);
    }

    private CommonProtos$Value() {
    }

    public static CommonProtos$Value getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * A new builder.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    /**
     * Sets the string value of a working copy.
     */
    public static void setString(CommonProtos$Value value, String string) {
        string.getClass();
        value.string_ = string;
    }

    public String getString() {
        return this.string_;
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new CommonProtos$Value();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO: {
                // Field table in the runtime's message-info encoding (field numbers, types, presence bits).
                Object[] objects = new Object[]{"string_"};
                String info = "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0208";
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
     * Builder of CommonProtos$Value.
     */
    public static final class Builder extends WireBuilder<CommonProtos$Value, Builder> {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }
    }
}

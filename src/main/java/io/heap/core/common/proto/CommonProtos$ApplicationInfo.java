package io.heap.core.common.proto;

import com.google.protobuf.WireMessage;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.WireBuilder;


/**
 * The host application: display name, package name and version name.
 */
public final class CommonProtos$ApplicationInfo extends WireMessage<CommonProtos$ApplicationInfo, CommonProtos$ApplicationInfo.Builder> {
    private static final CommonProtos$ApplicationInfo DEFAULT_INSTANCE;
    private static final Parser<CommonProtos$ApplicationInfo> PARSER;
    private String name_ = "";
    private String identifier_ = "";
    private String version_ = "";

    static {
        CommonProtos$ApplicationInfo defaultInstance = new CommonProtos$ApplicationInfo();
        DEFAULT_INSTANCE = defaultInstance;
        PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(defaultInstance);
        GeneratedMessageLite.registerDefaultInstance(CommonProtos$ApplicationInfo.class, defaultInstance);
    }

    private CommonProtos$ApplicationInfo() {
    }

    public static CommonProtos$ApplicationInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * A new builder.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    /**
     * Sets the application name.
     */
    public static void setName(CommonProtos$ApplicationInfo info, String name) {
        name.getClass();
        info.name_ = name;
    }

    /**
     * Sets the package name.
     */
    public static void setIdentifier(CommonProtos$ApplicationInfo info, String identifier) {
        identifier.getClass();
        info.identifier_ = identifier;
    }

    /**
     * Sets the version name.
     */
    public static void setVersion(CommonProtos$ApplicationInfo info, String version) {
        version.getClass();
        info.version_ = version;
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new CommonProtos$ApplicationInfo();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO: {
                // Field table in the runtime's message-info encoding (field numbers, types, presence bits).
                Object[] objects = new Object[]{"name_", "identifier_", "version_"};
                String info = "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0208\u0002\u0208\u0003\u0208";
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
     * Builder of CommonProtos$ApplicationInfo.
     */
    public static final class Builder extends WireBuilder<CommonProtos$ApplicationInfo, Builder> {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }
    }
}

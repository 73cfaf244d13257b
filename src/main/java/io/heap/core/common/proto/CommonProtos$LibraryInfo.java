package io.heap.core.common.proto;

import com.google.protobuf.WireMessage;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MapEntryLite;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.Parser;
import com.google.protobuf.WireFormat;
import com.google.protobuf.WireBuilder;

import java.util.Map;


/**
 * A recording library (this core, or the source library that reported an event): name, version,
 * platform and its properties.
 */
public final class CommonProtos$LibraryInfo extends WireMessage<CommonProtos$LibraryInfo, CommonProtos$LibraryInfo.Builder> {
    private static final CommonProtos$LibraryInfo DEFAULT_INSTANCE;
    private static final Parser<CommonProtos$LibraryInfo> PARSER;
    private static final MapEntryLite<String, CommonProtos$Value> PROPERTIES_ENTRY = MapEntryLite.newDefaultInstance(
            WireFormat.FieldType.STRING, "", WireFormat.FieldType.MESSAGE, CommonProtos$Value.getDefaultInstance());
    private String name_ = "";
    private String version_ = "";
    private String platform_ = "";
    private MapFieldLite<String, CommonProtos$Value> properties_ = MapFieldLite.emptyMapField();

    static {
        CommonProtos$LibraryInfo defaultInstance = new CommonProtos$LibraryInfo();
        DEFAULT_INSTANCE = defaultInstance;
        PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(defaultInstance);
        GeneratedMessageLite.registerDefaultInstance(CommonProtos$LibraryInfo.class, defaultInstance);
    }

    private CommonProtos$LibraryInfo() {
    }

    /**
     * A new builder.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    /**
     * Sets the platform, such as "Android 14".
     */
    public static void setPlatform(CommonProtos$LibraryInfo info, String platform) {
        platform.getClass();
        info.platform_ = platform;
    }

    /**
     * The mutable property map of a working copy.
     */
    public static Map<String, CommonProtos$Value> getMutablePropertiesMap(CommonProtos$LibraryInfo info) {
        if (!info.properties_.isMutable()) {
            info.properties_ = info.properties_.mutableCopy();
        }
        return info.properties_;
    }

    /**
     * Sets the library name.
     */
    public static void setName(CommonProtos$LibraryInfo info, String name) {
        name.getClass();
        info.name_ = name;
    }

    /**
     * Sets the library version.
     */
    public static void setVersion(CommonProtos$LibraryInfo info, String version) {
        version.getClass();
        info.version_ = version;
    }

    /**
     * The library name.
     */
    public String getName() {
        return this.name_;
    }

    /**
     * The platform.
     */
    public String getPlatform() {
        return this.platform_;
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new CommonProtos$LibraryInfo();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO: {
                // Field table in the runtime's message-info encoding (field numbers, types, presence bits).
                Object[] objects = new Object[]{"name_", "version_", "platform_", "properties_", PROPERTIES_ENTRY};
                String info = "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0001\u0000\u0000\u0001\u0208\u0002\u0208\u0003\u0208\u00042";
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
     * Builder of CommonProtos$LibraryInfo.
     */
    public static final class Builder extends WireBuilder<CommonProtos$LibraryInfo, Builder> {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }
    }
}

package io.heap.core.common.proto;

import com.google.protobuf.WireMessage;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MapEntryLite;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.Parser;
import com.google.protobuf.Timestamp;
import com.google.protobuf.WireFormat;
import com.google.protobuf.WireBuilder;

import java.util.Map;

/**
 * A pageview: id, time, optional title, referrer and URL, and its pageview and session properties.
 */
public final class CommonProtos$PageviewInfo extends WireMessage<CommonProtos$PageviewInfo, PageviewInfoBuilder> {
    private static final CommonProtos$PageviewInfo DEFAULT_INSTANCE;
    private static final Parser<CommonProtos$PageviewInfo> PARSER;
    private static final MapEntryLite<String, CommonProtos$Value> PROPERTIES_ENTRY = MapEntryLite.newDefaultInstance(
            WireFormat.FieldType.STRING, "", WireFormat.FieldType.MESSAGE, CommonProtos$Value.getDefaultInstance());
    private int bitField0_;
    private String id_ = "";
    private Timestamp time_;
    private String title_ = "";
    private String referrer_ = "";
    private Url url_;
    private MapFieldLite<String, CommonProtos$Value> properties_ = MapFieldLite.emptyMapField();
    private MapFieldLite<String, CommonProtos$Value> sessionProperties_ = MapFieldLite.emptyMapField();

    static {
        CommonProtos$PageviewInfo defaultInstance = new CommonProtos$PageviewInfo();
        DEFAULT_INSTANCE = defaultInstance;
        PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(defaultInstance);
        GeneratedMessageLite.registerDefaultInstance(CommonProtos$PageviewInfo.class, defaultInstance);
    }

    private CommonProtos$PageviewInfo() {
    }

    /**
     * The default (empty) instance.
     */
    public static CommonProtos$PageviewInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * A new builder.
     */
    public static PageviewInfoBuilder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    /**
     * Sets the pageview id.
     */
    public static void setId(CommonProtos$PageviewInfo message, String id) {
        id.getClass();
        message.id_ = id;
    }

    /**
     * Sets the pageview time.
     */
    public static void setTime(CommonProtos$PageviewInfo message, Timestamp time) {
        time.getClass();
        message.time_ = time;
    }

    /**
     * Sets the title.
     */
    public static void setTitle(CommonProtos$PageviewInfo message, String title) {
        title.getClass();
        message.bitField0_ |= 0x1;
        message.title_ = title;
    }

    /**
     * Sets the referrer.
     */
    public static void setReferrer(CommonProtos$PageviewInfo message, String referrer) {
        referrer.getClass();
        message.bitField0_ |= 0x2;
        message.referrer_ = referrer;
    }

    /**
     * Sets the URL.
     */
    public static void setUrl(CommonProtos$PageviewInfo message, Url url) {
        url.getClass();
        message.url_ = url;
    }

    /**
     * The mutable pageview property map of a working copy.
     */
    public static Map<String, CommonProtos$Value> getMutablePropertiesMap(CommonProtos$PageviewInfo message) {
        if (!message.properties_.isMutable()) {
            message.properties_ = message.properties_.mutableCopy();
        }
        return message.properties_;
    }

    /**
     * The mutable session property map of a working copy.
     */
    public static Map<String, CommonProtos$Value> getMutableSessionPropertiesMap(CommonProtos$PageviewInfo message) {
        if (!message.sessionProperties_.isMutable()) {
            message.sessionProperties_ = message.sessionProperties_.mutableCopy();
        }
        return message.sessionProperties_;
    }

    public String getId() {
        return this.id_;
    }

    /**
     * Whether the pageview time is set.
     */
    public boolean hasTime() {
        return this.time_ != null;
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new CommonProtos$PageviewInfo();
            case NEW_BUILDER:
                return new PageviewInfoBuilder();
            case BUILD_MESSAGE_INFO: {
                // Field table in the runtime's message-info encoding (field numbers, types, presence bits).
                Object[] objects = new Object[]{"bitField0_", "id_", "time_", "title_", "referrer_", "url_", "properties_", PROPERTIES_ENTRY, "sessionProperties_", PROPERTIES_ENTRY};
                String info = "\u0000\u0007\u0000\u0001\u0001\u0007\u0007\u0002\u0000\u0000\u0001\u0208\u0002\t\u0003\u1208\u0000\u0004\u1208\u0001\u0005\t\u00062\u00072";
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
     * The pageview URL, split into its (each optional) decoded parts.
     */
    public static final class Url extends WireMessage<Url, Url.Builder> {
        private static final Url DEFAULT_INSTANCE;
        private static final Parser<Url> PARSER;
        private int bitField0_;
        private String host_ = "";
        private String path_ = "";
        private String query_ = "";
        private String fragment_ = "";

        static {
            Url defaultInstance = new Url();
            DEFAULT_INSTANCE = defaultInstance;
            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(defaultInstance);
            GeneratedMessageLite.registerDefaultInstance(Url.class, defaultInstance);
        }

        private Url() {
        }

        /**
         * A new builder.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        /**
         * Sets the host.
         */
        public static void setHost(Url message, String host) {
            host.getClass();
            message.bitField0_ |= 0x1;
            message.host_ = host;
        }

        /**
         * Sets the path.
         */
        public static void setPath(Url message, String path) {
            path.getClass();
            message.bitField0_ |= 0x2;
            message.path_ = path;
        }

        /**
         * Sets the query.
         */
        public static void setQuery(Url message, String query) {
            query.getClass();
            message.bitField0_ |= 0x4;
            message.query_ = query;
        }

        /**
         * Sets the fragment.
         */
        public static void setFragment(Url message, String fragment) {
            fragment.getClass();
            message.bitField0_ |= 0x8;
            message.fragment_ = fragment;
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new Url();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO: {
                    // Field table in the runtime's message-info encoding (field numbers, types, presence bits).
                    Object[] objects = new Object[]{"bitField0_", "host_", "path_", "query_", "fragment_"};
                    String info = "\u0000\u0004\u0000\u0001\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u1208\u0000\u0002\u1208\u0001\u0003\u1208\u0002\u0004\u1208\u0003";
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
         * Builder of Url.
         */
        public static final class Builder extends WireBuilder<Url, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
        }
    }
}

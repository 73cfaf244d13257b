package io.heap.core.common.proto;

import com.google.protobuf.WireMessage;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MapEntryLite;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.Parser;
import com.google.protobuf.WireFormat;
import com.google.protobuf.WireBuilder;

import java.util.Map;

import messages.AppVisibility;

/**
 * An event: the app visibility state and one of custom event, version change or interaction.
 */
public final class TrackProtos$Event extends WireMessage<TrackProtos$Event, TrackProtos$Event.Builder> {
    private static final TrackProtos$Event DEFAULT_INSTANCE;
    private static final Parser<TrackProtos$Event> PARSER;
    private int kindCase_;
    private Object kind_;
    private int appVisibilityState_;

    static {
        TrackProtos$Event defaultInstance = new TrackProtos$Event();
        DEFAULT_INSTANCE = defaultInstance;
        PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(defaultInstance);
        GeneratedMessageLite.registerDefaultInstance(TrackProtos$Event.class, defaultInstance);
    }

    private TrackProtos$Event() {
    }

    /** 2 custom, 3 version change, 4 interaction, 0 unset. */
    public int getKindCase() {
        return this.kindCase_;
    }

    public Custom getCustom() {
        return this.kindCase_ == 2 ? (Custom) this.kind_ : Custom.DEFAULT_INSTANCE;
    }

    public static TrackProtos$Event getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * A new builder.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    /**
     * Sets the app visibility state at the time of the event.
     */
    public static void setAppVisibilityState(TrackProtos$Event message, AppVisibility appVisibility) {
        message.appVisibilityState_ = appVisibility.getNumber();
    }

    /**
     * Makes this a custom event.
     */
    public static void setCustom(TrackProtos$Event message, Custom custom) {
        custom.getClass();
        message.kind_ = custom;
        message.kindCase_ = 2;
    }

    /**
     * Makes this a version-change event.
     */
    public static void setVersionChange(TrackProtos$Event message, TrackProtos$VersionChange versionChange) {
        versionChange.getClass();
        message.kind_ = versionChange;
        message.kindCase_ = 3;
    }

    /**
     * Makes this an interaction event.
     */
    public static void setInteraction(TrackProtos$Event message, TrackProtos$Interaction interaction) {
        interaction.getClass();
        message.kind_ = interaction;
        message.kindCase_ = 4;
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new TrackProtos$Event();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO: {
                // Field table in the runtime's message-info encoding (field numbers, types, presence bits).
                Object[] objects = new Object[]{"kind_", "kindCase_", "appVisibilityState_", Custom.class, TrackProtos$VersionChange.class, TrackProtos$Interaction.class};
                String info = "\u0000\u0004\u0001\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\f\u0002<\u0000\u0003<\u0000\u0004<\u0000";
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
     * Builder of TrackProtos$Event.
     */
    public static final class Builder extends WireBuilder<TrackProtos$Event, Builder> {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }
    }

    /**
     * A custom event: its name and properties.
     */
    public static final class Custom extends WireMessage<Custom, Custom.Builder> {
        private static final Custom DEFAULT_INSTANCE;
        private static final Parser<Custom> PARSER;
        private static final MapEntryLite<String, CommonProtos$Value> PROPERTIES_ENTRY = MapEntryLite.newDefaultInstance(
                WireFormat.FieldType.STRING, "", WireFormat.FieldType.MESSAGE, CommonProtos$Value.getDefaultInstance());
        private String name_ = "";
        private MapFieldLite<String, CommonProtos$Value> properties_ = MapFieldLite.emptyMapField();

        static {
            Custom defaultInstance = new Custom();
            DEFAULT_INSTANCE = defaultInstance;
            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(defaultInstance);
            GeneratedMessageLite.registerDefaultInstance(Custom.class, defaultInstance);
        }

        private Custom() {
        }

        /**
         * A new builder.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public String getName() {
            return this.name_;
        }

        public Map<String, CommonProtos$Value> getPropertiesMap() {
            return java.util.Collections.unmodifiableMap(this.properties_);
        }

        /**
         * Sets the event name.
         */
        public static void setName(Custom message, String name) {
            name.getClass();
            message.name_ = name;
        }

        /**
         * The mutable event property map of a working copy.
         */
        public static Map<String, CommonProtos$Value> getMutablePropertiesMap(Custom message) {
            if (!message.properties_.isMutable()) {
                message.properties_ = message.properties_.mutableCopy();
            }
            return message.properties_;
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new Custom();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO: {
                    // Field table in the runtime's message-info encoding (field numbers, types, presence bits).
                    Object[] objects = new Object[]{"name_", "properties_", PROPERTIES_ENTRY};
                    String info = "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0001\u0000\u0000\u0001\u0208\u00022";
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
         * Builder of Custom.
         */
        public static final class Builder extends WireBuilder<Custom, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
        }
    }
}

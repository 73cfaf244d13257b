package io.heap.core.common.proto;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.WireMessage;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MapEntryLite;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.Parser;
import com.google.protobuf.WireFormat;
import com.google.protobuf.WireBuilder;

import java.util.Map;

import payload.InteractionKind;

/**
 * An interaction: built-in kind or custom name, its values, optional target label and properties.
 */
public final class TrackProtos$Interaction extends WireMessage<TrackProtos$Interaction, TrackProtos$Interaction.Builder> {
    private static final TrackProtos$Interaction DEFAULT_INSTANCE;
    private static final Parser<TrackProtos$Interaction> PARSER;
    private static final MapEntryLite<String, CommonProtos$Value> PROPERTIES_ENTRY = MapEntryLite.newDefaultInstance(
            WireFormat.FieldType.STRING, "", WireFormat.FieldType.MESSAGE, CommonProtos$Value.getDefaultInstance());
    private int kindCase_;
    private Object kind_;
    private int bitField0_;
    private Internal.ProtobufList<CommonProtos$Value> values_ = GeneratedMessageLite.emptyProtobufList();
    private String targetLabel_ = "";
    private MapFieldLite<String, CommonProtos$Value> properties_ = MapFieldLite.emptyMapField();

    static {
        TrackProtos$Interaction defaultInstance = new TrackProtos$Interaction();
        DEFAULT_INSTANCE = defaultInstance;
        PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(defaultInstance);
        GeneratedMessageLite.registerDefaultInstance(TrackProtos$Interaction.class, defaultInstance);
    }

    private TrackProtos$Interaction() {
    }

    /**
     * A new builder.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    /**
     * Sets the built-in interaction kind (replaces a custom name).
     */
    public static void setBuiltinKind(TrackProtos$Interaction message, InteractionKind kind) {
        message.kind_ = kind.getNumber();
        message.kindCase_ = 1;
    }

    /**
     * Sets a custom interaction name (replaces a built-in kind).
     */
    public static void setCustom(TrackProtos$Interaction message, String custom) {
        custom.getClass();
        message.kind_ = custom;
        message.kindCase_ = 2;
    }

    /**
     * Appends the interaction values.
     */
    public static void addAllValues(TrackProtos$Interaction message, Iterable<? extends CommonProtos$Value> values) {
        if (!message.values_.isModifiable()) {
            message.values_ = GeneratedMessageLite.mutableCopy(message.values_);
        }
        AbstractMessageLite.addAll(values, message.values_);
    }

    /**
     * Sets the label of the interaction target.
     */
    public static void setTargetLabel(TrackProtos$Interaction message, String targetLabel) {
        targetLabel.getClass();
        message.bitField0_ |= 0x1;
        message.targetLabel_ = targetLabel;
    }

    /**
     * The mutable property map of a working copy.
     */
    public static Map<String, CommonProtos$Value> getMutablePropertiesMap(TrackProtos$Interaction message) {
        if (!message.properties_.isMutable()) {
            message.properties_ = message.properties_.mutableCopy();
        }
        return message.properties_;
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new TrackProtos$Interaction();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO: {
                // Field table in the runtime's message-info encoding (field numbers, types, presence bits).
                Object[] objects = new Object[]{"kind_", "kindCase_", "bitField0_", "values_", CommonProtos$Value.class, "targetLabel_", "properties_", PROPERTIES_ENTRY};
                String info = "\u0000\u0005\u0001\u0001\u0001\u0005\u0005\u0001\u0001\u0000\u0001?\u0000\u0002\u023b\u0000\u0003\u001b\u0004\u1208\u0000\u00052";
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
     * Builder of TrackProtos$Interaction.
     */
    public static final class Builder extends WireBuilder<TrackProtos$Interaction, Builder> {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }
    }
}

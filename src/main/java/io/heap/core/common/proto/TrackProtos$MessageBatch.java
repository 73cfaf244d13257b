package io.heap.core.common.proto;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.WireMessage;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.WireBuilder;

import java.util.List;

/**
 * Body of the track upload: a batch of messages.
 */
public final class TrackProtos$MessageBatch extends WireMessage<TrackProtos$MessageBatch, TrackProtos$MessageBatch.Builder> {
    private static final TrackProtos$MessageBatch DEFAULT_INSTANCE;
    private static final Parser<TrackProtos$MessageBatch> PARSER;
    private Internal.ProtobufList<TrackProtos$Message> messages_ = GeneratedMessageLite.emptyProtobufList();

    static {
        TrackProtos$MessageBatch defaultInstance = new TrackProtos$MessageBatch();
        DEFAULT_INSTANCE = defaultInstance;
        PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(defaultInstance);
        GeneratedMessageLite.registerDefaultInstance(TrackProtos$MessageBatch.class, defaultInstance);
    }

    private TrackProtos$MessageBatch() {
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
    public static TrackProtos$MessageBatch parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    /**
     * Appends messages to the batch.
     */
    public static void addAllMessages(TrackProtos$MessageBatch message, Iterable<? extends TrackProtos$Message> messages) {
        if (!message.messages_.isModifiable()) {
            message.messages_ = GeneratedMessageLite.mutableCopy(message.messages_);
        }
        AbstractMessageLite.addAll(messages, message.messages_);
    }

    public List<TrackProtos$Message> getMessagesList() {
        return this.messages_;
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new TrackProtos$MessageBatch();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO: {
                // Field table in the runtime's message-info encoding (field numbers, types, presence bits).
                Object[] objects = new Object[]{"messages_", TrackProtos$Message.class};
                String info = "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0001\u0000\u0001\u001b";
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
     * Builder of TrackProtos$MessageBatch.
     */
    public static final class Builder extends WireBuilder<TrackProtos$MessageBatch, Builder> {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }
    }
}

package io.heap.core.common.proto;

import com.google.protobuf.WireMessage;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.WireBuilder;

/**
 * A change of the application version: previous (optional) and current application info.
 */
public final class TrackProtos$VersionChange extends WireMessage<TrackProtos$VersionChange, TrackProtos$VersionChange.Builder> {
    private static final TrackProtos$VersionChange DEFAULT_INSTANCE;
    private static final Parser<TrackProtos$VersionChange> PARSER;
    private CommonProtos$ApplicationInfo previousVersion_;
    private CommonProtos$ApplicationInfo currentVersion_;

    static {
        TrackProtos$VersionChange defaultInstance = new TrackProtos$VersionChange();
        DEFAULT_INSTANCE = defaultInstance;
        PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(defaultInstance);
        GeneratedMessageLite.registerDefaultInstance(TrackProtos$VersionChange.class, defaultInstance);
    }

    private TrackProtos$VersionChange() {
    }

    /**
     * A new builder.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    /**
     * Sets the application info recorded before the change.
     */
    public static void setPreviousVersion(TrackProtos$VersionChange message, CommonProtos$ApplicationInfo previousVersion) {
        previousVersion.getClass();
        message.previousVersion_ = previousVersion;
    }

    /**
     * Sets the current application info.
     */
    public static void setCurrentVersion(TrackProtos$VersionChange message, CommonProtos$ApplicationInfo currentVersion) {
        currentVersion.getClass();
        message.currentVersion_ = currentVersion;
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new TrackProtos$VersionChange();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO: {
                // Field table in the runtime's message-info encoding (field numbers, types, presence bits).
                Object[] objects = new Object[]{"previousVersion_", "currentVersion_"};
                String info = "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\t\u0002\t";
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
     * Builder of TrackProtos$VersionChange.
     */
    public static final class Builder extends WireBuilder<TrackProtos$VersionChange, Builder> {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }
    }
}

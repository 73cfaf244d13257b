package io.heap.core.common.proto;

import com.google.protobuf.WireMessage;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MapEntryLite;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.Parser;
import com.google.protobuf.WireFormat;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

import proto.EnvironmentStateBuilder;

/**
 * The recording state of one environment, saved between runs: environment, user and identity,
 * event properties, the active session with its expiry, the active unattributed pageview and the
 * application info last seen.
 */
public final class EnvironmentStateProtos$EnvironmentState extends WireMessage<EnvironmentStateProtos$EnvironmentState, EnvironmentStateBuilder> {
    private static final EnvironmentStateProtos$EnvironmentState DEFAULT_INSTANCE;
    private static final Parser<EnvironmentStateProtos$EnvironmentState> PARSER;
    private static final MapEntryLite<String, String> PROPERTIES_ENTRY = MapEntryLite.newDefaultInstance(
            WireFormat.FieldType.STRING, "", WireFormat.FieldType.STRING, "");
    private int bitField0_;
    private String envId_ = "";
    private String userId_ = "";
    private String identity_ = "";
    private MapFieldLite<String, String> properties_ = MapFieldLite.emptyMapField();
    private CommonProtos$SessionInfo activeSession_;
    private CommonProtos$PageviewInfo activeUnattributedPageview_;
    private long lastActivityTime_;
    private CommonProtos$ApplicationInfo applicationInfo_;

    static {
        EnvironmentStateProtos$EnvironmentState defaultInstance = new EnvironmentStateProtos$EnvironmentState();
        DEFAULT_INSTANCE = defaultInstance;
        PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(defaultInstance);
        GeneratedMessageLite.registerDefaultInstance(EnvironmentStateProtos$EnvironmentState.class, defaultInstance);
    }

    private EnvironmentStateProtos$EnvironmentState() {
    }

    public static EnvironmentStateProtos$EnvironmentState getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * A new builder.
     */
    public static EnvironmentStateBuilder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    /**
     * Parses a saved state (the state store's file).
     */
    public static EnvironmentStateProtos$EnvironmentState parseFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    /**
     * Sets the environment id.
     */
    public static void setEnvId(EnvironmentStateProtos$EnvironmentState message, String envId) {
        envId.getClass();
        message.envId_ = envId;
    }

    /**
     * The mutable event-property map of a working copy.
     */
    public static Map<String, String> getMutablePropertiesMap(EnvironmentStateProtos$EnvironmentState message) {
        if (!message.properties_.isMutable()) {
            message.properties_ = message.properties_.mutableCopy();
        }
        return message.properties_;
    }

    /**
     * Sets the active session.
     */
    public static void setActiveSession(EnvironmentStateProtos$EnvironmentState message, CommonProtos$SessionInfo activeSession) {
        activeSession.getClass();
        message.activeSession_ = activeSession;
    }

    /**
     * Sets the time (ms) until which the active session lasts; it is moved on by each extension.
     */
    public static void setLastActivityTime(EnvironmentStateProtos$EnvironmentState message, long lastActivityTime) {
        message.lastActivityTime_ = lastActivityTime;
    }

    /**
     * Sets the application info.
     */
    public static void setApplicationInfo(EnvironmentStateProtos$EnvironmentState message, CommonProtos$ApplicationInfo applicationInfo) {
        applicationInfo.getClass();
        message.applicationInfo_ = applicationInfo;
    }

    /**
     * Sets the active unattributed pageview.
     */
    public static void setActiveUnattributedPageview(EnvironmentStateProtos$EnvironmentState message, CommonProtos$PageviewInfo activeUnattributedPageview) {
        activeUnattributedPageview.getClass();
        message.activeUnattributedPageview_ = activeUnattributedPageview;
    }

    /**
     * Sets the user id.
     */
    public static void setUserId(EnvironmentStateProtos$EnvironmentState message, String userId) {
        userId.getClass();
        message.bitField0_ |= 0x1;
        message.userId_ = userId;
    }

    /**
     * Sets the identity.
     */
    public static void setIdentity(EnvironmentStateProtos$EnvironmentState message, String identity) {
        identity.getClass();
        message.bitField0_ |= 0x2;
        message.identity_ = identity;
    }

    /**
     * Clears the identity.
     */
    public static void clearIdentity(EnvironmentStateProtos$EnvironmentState message) {
        message.bitField0_ &= ~0x2;
        message.identity_ = DEFAULT_INSTANCE.identity_;
    }

    public String getEnvId() {
        return this.envId_;
    }

    public String getUserId() {
        return this.userId_;
    }

    public String getIdentity() {
        return this.identity_;
    }

    public boolean hasIdentity() {
        return (this.bitField0_ & 0x2) != 0;
    }

    public Map<String, String> getPropertiesMap() {
        return Collections.unmodifiableMap(this.properties_);
    }

    public CommonProtos$SessionInfo getActiveSession() {
        return this.activeSession_ == null ? CommonProtos$SessionInfo.getDefaultInstance() : this.activeSession_;
    }

    public CommonProtos$PageviewInfo getActiveUnattributedPageview() {
        return this.activeUnattributedPageview_ == null ? CommonProtos$PageviewInfo.getDefaultInstance() : this.activeUnattributedPageview_;
    }

    public long getLastActivityTime() {
        return this.lastActivityTime_;
    }

    /**
     * The application info.
     */
    public CommonProtos$ApplicationInfo getApplicationInfo() {
        return this.applicationInfo_ == null ? CommonProtos$ApplicationInfo.getDefaultInstance() : this.applicationInfo_;
    }

    /**
     * Whether there is an active session.
     */
    public boolean hasActiveSession() {
        return this.activeSession_ != null;
    }

    /**
     * Whether application info is set.
     */
    public boolean hasApplicationInfo() {
        return this.applicationInfo_ != null;
    }

    /**
     * Whether a user id is set.
     */
    public boolean hasUserId() {
        return (this.bitField0_ & 0x1) != 0;
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new EnvironmentStateProtos$EnvironmentState();
            case NEW_BUILDER:
                return new EnvironmentStateBuilder();
            case BUILD_MESSAGE_INFO: {
                // Field table in the runtime's message-info encoding (field numbers, types, presence bits).
                Object[] objects = new Object[]{"bitField0_", "envId_", "userId_", "identity_", "properties_", PROPERTIES_ENTRY, "activeSession_", "activeUnattributedPageview_", "lastActivityTime_", "applicationInfo_"};
                String info = "\u0000\b\u0000\u0001\u0001\b\b\u0001\u0000\u0000\u0001\u0208\u0002\u1208\u0000\u0003\u1208\u0001\u00042\u0005\t\u0006\t\u0007\u0002\b\t";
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
}

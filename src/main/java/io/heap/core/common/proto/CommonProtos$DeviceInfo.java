package io.heap.core.common.proto;

import com.google.protobuf.WireMessage;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.WireBuilder;

import model.DeviceType;

/**
 * The device: model, platform, carrier, vendor and advertiser ids (each optional) and device type.
 */
public final class CommonProtos$DeviceInfo extends WireMessage<CommonProtos$DeviceInfo, CommonProtos$DeviceInfo.Builder> {
    private static final CommonProtos$DeviceInfo DEFAULT_INSTANCE;
    private static final Parser<CommonProtos$DeviceInfo> PARSER;
    private int bitField0_;
    private String model_ = "";
    private String platform_ = "";
    private String carrier_ = "";
    private String vendorId_ = "";
    private String advertiserId_ = "";
    private int type_;

    static {
        CommonProtos$DeviceInfo defaultInstance = new CommonProtos$DeviceInfo();
        DEFAULT_INSTANCE = defaultInstance;
        PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(defaultInstance);
        GeneratedMessageLite.registerDefaultInstance(CommonProtos$DeviceInfo.class, defaultInstance);
    }

    private CommonProtos$DeviceInfo() {
    }

    /**
     * A new builder.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    /**
     * Sets the device model.
     */
    public static void setModel(CommonProtos$DeviceInfo message, String model) {
        model.getClass();
        message.model_ = model;
    }

    /**
     * Sets the platform (the same string as the library platform).
     */
    public static void setPlatform(CommonProtos$DeviceInfo message, String platform) {
        platform.getClass();
        message.platform_ = platform;
    }

    public DeviceType getType() {
        return DeviceType.forNumber(this.type_);
    }

    /**
     * Sets the device type.
     */
    public static void setType(CommonProtos$DeviceInfo message, DeviceType type) {
        message.type_ = type.getNumber();
    }

    /**
     * Sets the carrier name.
     */
    public static void setCarrier(CommonProtos$DeviceInfo message, String carrier) {
        carrier.getClass();
        message.bitField0_ |= 0x1;
        message.carrier_ = carrier;
    }

    /**
     * Sets the vendor id.
     */
    public static void setVendorId(CommonProtos$DeviceInfo message, String vendorId) {
        vendorId.getClass();
        message.bitField0_ |= 0x2;
        message.vendorId_ = vendorId;
    }

    /**
     * Sets the advertiser id.
     */
    public static void setAdvertiserId(CommonProtos$DeviceInfo message, String advertiserId) {
        advertiserId.getClass();
        message.bitField0_ |= 0x4;
        message.advertiserId_ = advertiserId;
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new CommonProtos$DeviceInfo();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO: {
                // Field table in the runtime's message-info encoding (field numbers, types, presence bits).
                Object[] objects = new Object[]{"bitField0_", "model_", "platform_", "carrier_", "vendorId_", "advertiserId_", "type_"};
                String info = "\u0000\u0006\u0000\u0001\u0001\u0006\u0006\u0000\u0000\u0000\u0001\u0208\u0002\u0208\u0003\u1208\u0000\u0004\u1208\u0001\u0005\u1208\u0002\u0006\f";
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
     * Builder of CommonProtos$DeviceInfo.
     */
    public static final class Builder extends WireBuilder<CommonProtos$DeviceInfo, Builder> {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }
    }
}

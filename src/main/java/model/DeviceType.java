/*
 * Maps device kinds to protobuf wire numbers in both directions: getNumber gives the number, and
 * forNumber scans values() for it. UNRECOGNIZED stands for any number with no constant.
 */
package model;

import com.google.protobuf.Internal;

/**
 * The kind of device the app runs on, as carried in the device info message (wire numbers).
 */
public enum DeviceType implements Internal.EnumLite {
    DEVICE_TYPE_UNKNOWN_UNSPECIFIED(0),
    DEVICE_TYPE_MOBILE(1),
    DEVICE_TYPE_TABLET(2),
    DEVICE_TYPE_TV(3),
    DEVICE_TYPE_WATCH(4),
    DEVICE_TYPE_AUTOMOTIVE(5),
    DEVICE_TYPE_DESKTOP(6),
    UNRECOGNIZED(-1);

    private final int number;

    DeviceType(int number) {
        this.number = number;
    }

    @Override
    public final int getNumber() {
        if (this == UNRECOGNIZED) {
            // The -1 of UNRECOGNIZED is not a real wire value, so asking for it throws.
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }
        return this.number;
    }

    /** The type with this wire number, or UNRECOGNIZED. */
    public static DeviceType forNumber(int number) {
        for (DeviceType type : values()) {
            // For example, forNumber(3) returns DEVICE_TYPE_TV, while forNumber(7) and
            // forNumber(-1) both return UNRECOGNIZED.
            if (type != UNRECOGNIZED && type.number == number) {
                return type;
            }
        }
        return UNRECOGNIZED;
    }
}

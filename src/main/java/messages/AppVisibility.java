/*
 * Gives each visibility state its fixed protobuf wire number through getNumber; 0 is the proto
 * default, so an unset field reads as unknown.
 */
package messages;

import com.google.protobuf.Internal;

/**
 * App visibility state carried by an event message (wire numbers are the enum values).
 */
public enum AppVisibility implements Internal.EnumLite {
    APP_VISIBILITY_UNKNOWN_UNSPECIFIED(0),
    APP_VISIBILITY_FOREGROUND(1),
    APP_VISIBILITY_BACKGROUND(2);

    private final int number;

    AppVisibility(int number) {
        this.number = number;
    }

    @Override
    public final int getNumber() {
        return this.number;
    }
}

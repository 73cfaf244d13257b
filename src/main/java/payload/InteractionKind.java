/*
 * Gives each built-in interaction kind its fixed protobuf wire number through getNumber; 0 is the
 * unspecified default, and there is no UNRECOGNIZED constant.
 */
package payload;

import com.google.protobuf.Internal;

/**
 * Built-in kind of an interaction event (wire numbers are the enum values).
 */
public enum InteractionKind implements Internal.EnumLite {
    INTERACTION_UNKNOWN_UNSPECIFIED(0),
    INTERACTION_CLICK(1),
    INTERACTION_TOUCH(2),
    INTERACTION_CHANGE(3),
    INTERACTION_SUBMIT(4);

    private final int number;

    InteractionKind(int number) {
        this.number = number;
    }

    @Override
    public final int getNumber() {
        return this.number;
    }
}

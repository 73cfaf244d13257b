/*
 * Wraps the text of one interaction value and turns it into a CommonProtos$Value whose string
 * field holds that text. Each toProto call builds a new message from a new builder.
 */
package interaction;

import io.heap.core.common.proto.CommonProtos$Value;

/**
 * One value of an interaction (for example the text of the touched element), sent as a string
 * value.
 */
public final class PropertyValue {
    public final String text;

    public PropertyValue(String text) {
        this.text = text;
    }

    public CommonProtos$Value toProto() {
        CommonProtos$Value.Builder builder = CommonProtos$Value.newBuilder();
        builder.ensureMutable();
        CommonProtos$Value.setString(builder.instance, this.text);
        return builder.build();
    }
}

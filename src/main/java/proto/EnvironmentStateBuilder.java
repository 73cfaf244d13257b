package proto;

import com.google.protobuf.z_2;

import io.heap.core.common.proto.EnvironmentStateProtos$EnvironmentState;

import java.util.Map;

/**
 * Builder of EnvironmentStateProtos$EnvironmentState.
 */
public final class EnvironmentStateBuilder extends z_2<EnvironmentStateProtos$EnvironmentState, EnvironmentStateBuilder> {

    public EnvironmentStateBuilder() {
        super(EnvironmentStateProtos$EnvironmentState.getDefaultInstance());
    }

    /**
     * Adds (or replaces) event properties. Keys and values must be non-null Strings.
     */
    public final EnvironmentStateBuilder putAllProperties(Map<String, String> properties) {
        d();
        EnvironmentStateProtos$EnvironmentState.u(this.e).putAll(properties);
        return this;
    }
}

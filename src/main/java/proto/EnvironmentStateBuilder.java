/*
 * Builds EnvironmentState messages from the shared default instance; its only setter merges a map
 * of String pairs into the properties.
 */
package proto;

import com.google.protobuf.WireBuilder;

import io.heap.core.common.proto.EnvironmentStateProtos$EnvironmentState;

import java.util.Map;

/**
 * Builder of EnvironmentStateProtos$EnvironmentState.
 */
public final class EnvironmentStateBuilder extends WireBuilder<EnvironmentStateProtos$EnvironmentState, EnvironmentStateBuilder> {

    public EnvironmentStateBuilder() {
        super(EnvironmentStateProtos$EnvironmentState.getDefaultInstance());
    }

    /**
     * Adds (or replaces) event properties. Keys and values must be non-null Strings.
     */
    public final EnvironmentStateBuilder putAllProperties(Map<String, String> properties) {
        // ensureMutable comes first, so that a message already returned by build() is not altered
        // by the following putAll.
        ensureMutable();
        EnvironmentStateProtos$EnvironmentState.getMutablePropertiesMap(this.instance).putAll(properties);
        return this;
    }
}

/*
 * Immutable pairing of a runtime bridge with a Date; both final fields are set once in the
 * constructor and neither is checked for null.
 */
package continuation;

import java.util.Date;

import io.heap.core.api.plugin.contract.RuntimeBridge;

/**
 * A runtime bridge waiting to be added, with the time it was handed in.
 */
public final class BridgeHolder {
    public final RuntimeBridge bridge;
    public final Date timestamp;

    public BridgeHolder(RuntimeBridge bridge, Date timestamp) {
        this.bridge = bridge;
        this.timestamp = timestamp;
    }
}

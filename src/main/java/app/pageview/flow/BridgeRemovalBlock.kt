/*
 * Removal notice for one runtime bridge. The block holds the bridge from construction and, when
 * run, casts it to CacheBridge and has it fetch its current state.
 */
package app.pageview.flow

import app.cache.CacheBridge
import io.heap.core.api.plugin.contract.RuntimeBridge

internal suspend fun notifyBridgeRemoved(bridge: RuntimeBridge) {
    // Throws ClassCastException when the bridge is not a CacheBridge.
    bridge as CacheBridge
    bridge.fetchCurrentState()
}

/**
 * Posted when a bridge is removed from a running core: runs [notifyBridgeRemoved] for it as a
 * `suspend () -> Unit` block.
 */
internal class BridgeRemovalBlock(private val bridge: RuntimeBridge) : suspend () -> Unit {
    override suspend fun invoke() {
        notifyBridgeRemoved(bridge)
    }
}

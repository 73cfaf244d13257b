/*
 * Deferred stop step for one bridge: invoking it asks the bridge to refresh, with no arguments and
 * no result.
 */
package app.tracking

import app.cache.CacheBridge
import io.heap.core.api.plugin.contract.RuntimeBridge

internal class BridgeStopBlock(private val bridge: RuntimeBridge) {
    /**
     * Throws ClassCastException unless the bridge is a CacheBridge; otherwise refreshes it.
     */
    public suspend operator fun invoke() {
        (bridge as CacheBridge).refresh()
    }
}

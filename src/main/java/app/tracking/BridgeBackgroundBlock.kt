/*
 * Holds a bridge and a date from construction so the date check runs later, when the block is
 * invoked.
 */
package app.tracking

import app.cache.CacheBridge
import io.heap.core.api.plugin.contract.RuntimeBridge
import java.util.Date

internal class BridgeBackgroundBlock(private val bridge: RuntimeBridge, private val date: Date) {
    /**
     * Throws ClassCastException unless the bridge is a CacheBridge; otherwise checks the date.
     */
    public suspend operator fun invoke() {
        (bridge as CacheBridge).checkDate(date)
    }
}

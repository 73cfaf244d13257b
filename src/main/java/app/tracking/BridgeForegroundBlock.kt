/*
 * Holds a bridge and a date until invoked, then has the bridge record that date; nothing else is
 * touched.
 */
package app.tracking

import app.cache.CacheBridge
import io.heap.core.api.plugin.contract.RuntimeBridge
import java.util.Date

internal class BridgeForegroundBlock(private val bridge: RuntimeBridge, private val date: Date) {
    /**
     * Throws ClassCastException unless the bridge is a CacheBridge; otherwise records the date.
     */
    public suspend operator fun invoke() {
        (bridge as CacheBridge).recordDate(date)
    }
}

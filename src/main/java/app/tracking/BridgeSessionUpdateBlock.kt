/*
 * Session-update step for one bridge, session and date; invoking it returns at once.
 */
package app.tracking

import session.SessionSnapshot
import io.heap.core.api.plugin.contract.RuntimeBridge
import java.util.Date

internal class BridgeSessionUpdateBlock(private val bridge: RuntimeBridge, private val session: SessionSnapshot, private val date: Date) {
    /**
     * Completes with no effect and, unlike its siblings, never casts the bridge.
     */
    public suspend operator fun invoke() {
        // The bridge has nothing to do for the session at this point.
    }
}

/*
 * Tells one bridge that a session started. It passes the held session's id, the held date and a
 * foreground flag taken from EventState.
 */
package app.tracking

import app.cache.CacheBridge
import app.lifecycle.EventState
import app.state.PageState
import app.lifecycle.VisibilityState
import io.heap.core.api.plugin.contract.RuntimeBridge
import io.heap.core.common.proto.`CommonProtos$SessionInfo` as SessionInfo
import java.util.Date

internal class BridgeSessionStartBlock(private val bridge: RuntimeBridge, private val sessionInfo: SessionInfo, private val date: Date) {
    /**
     * Throws ClassCastException at startSession when the bridge isn't a CacheBridge.
     */
    public suspend operator fun invoke() {
        // Visibility is read when the block runs, not when it was built, so a change published in
        // between is taken into account.
        val sessionId = sessionInfo.id
        // Only the exact foreground state counts; any other visibility value starts the session as
        // not foreground.
        val isForeground = EventState.current == VisibilityState.VISIBILITY_STATE_APP_FOREGROUND

        (bridge as CacheBridge).startSession(
            sessionId,
            date,
            isForeground
        )

        if (PageState.current != null) {
            // The bridge has nothing to do for the current page.
        }
    }
}

/*
 * Brings a bridge added to a running core up to date with the recording. The block holds the
 * snapshot, time, refresh flag and session from construction. When invoked, it sends the options
 * and then at most one pageview fetch, chosen by the last activity time.
 */
package app.pageview.flow

import app.cache.CacheBridge
import app.environment.model.RecordingSnapshot
import session.SessionSnapshot
import io.heap.core.api.plugin.contract.RuntimeBridge
import java.util.Date

internal suspend fun refreshPageview(
    bridge: RuntimeBridge,
    state: RecordingSnapshot,
    now: Date,
    refresh: Boolean,
    session: SessionSnapshot?,
) {
    // The cast throws ClassCastException for any bridge that is not a CacheBridge. Options are
    // fetched before any pageview.
    bridge as CacheBridge
    bridge.fetchOptions(state.options)
    // Activity later than now fetches the active session's pageview. Otherwise only a refresh
    // fetches the latest one.
    if (state.environment.lastActivityTime > now.time) {
        // Only a strictly later time counts: with lastActivityTime 10000 and now 9000 the active
        // session's pageview is fetched, while equal times fall to the next branch.
        bridge.fetchPageview(
            state.environment.activeSession.id,
            now,
            refresh,
        )
    } else if (refresh) {
        // With refresh false and no later activity, the bridge gets the options alone.
        bridge.fetchLatestPageview(now)
    }
}

/**
 * Posted when a bridge is added to a running core: hands the bridge the recording's options and
 * pageview ([refreshPageview]) as a `suspend () -> Unit` block.
 */
internal class PageviewRefreshBlock(
    private val bridge: RuntimeBridge,
    private val state: RecordingSnapshot,
    private val now: Date,
    private val refresh: Boolean,
    private val session: SessionSnapshot?,
) : suspend () -> Unit {
    override suspend fun invoke() {
        refreshPageview(bridge, state, now, refresh, session)
    }
}

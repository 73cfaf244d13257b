/*
 * Picks the PageviewInfo to use for a possibly null Pageview, given the recording snapshot and a
 * registry of named sources. The BridgeState overload casts its state to FlowRegistry and
 * delegates. The main resolver runs findPageview only when the pageview has both a bridge and
 * source info, and most other cases fall back to the snapshot's pageviewInfo.
 */
package app.continuation

import app.cache.CacheBridge
import app.pageview.Pageview
import app.pageview.flow.FlowRegistry
import flow.BridgeState
import app.environment.model.RecordingSnapshot
import io.heap.core.api.plugin.contract.RuntimeBridge
import io.heap.core.common.proto.`CommonProtos$PageviewInfo` as PageviewInfo
import java.util.Date

object PageviewLookup {

    /**
     * [resolvePageview] for a core's bridge state: [bridgeState] holds the sources by name and
     * [sourceName] names the requesting source.
     */
    suspend fun resolvePageview(
        state: RecordingSnapshot,
        bridgeState: BridgeState,
        pageview: Pageview?,
        sourceName: String?,
        now: Date,
    ): PageviewInfo = resolvePageview(state, bridgeState as FlowRegistry, pageview, sourceName, now)

    /**
     * Returns null when the cache lookup misses or when the result belongs to a session other than
     * the active one, so the caller can fall back.
     */
    suspend fun findPageview(
        bridge: RuntimeBridge,
        pageview: Pageview,
        state: RecordingSnapshot,
        now: Date,
    ): PageviewInfo? {
        val sessionId = state.environment.activeSession.id
        val result = (bridge as CacheBridge).lookupPageview(pageview, sessionId, now)
            ?: return null
        if (result.sessionInfo != state.environment.activeSession) return null
        return result.pageviewInfo
    }

    suspend fun resolvePageview(
        state: RecordingSnapshot,
        flow: FlowRegistry,
        pageview: Pageview?,
        sourceName: String?,
        now: Date,
    ): PageviewInfo {
        if (pageview == Pageview.defaultState.value) return state.environment.activeUnattributedPageview
        if (pageview == null) {
            // With no pageview, a sourceName registered in flow entries throws ClassCastException;
            // any other sourceName yields the snapshot's pageviewInfo.
            return if (sourceName != null && flow.entries[sourceName] != null) throw ClassCastException()
            else state.pageviewInfo
        }

        // A pageview from the active session is returned as is, with no lookup.
        if (pageview.sessionInfo == state.environment.activeSession) return pageview.pageviewInfo

        val library = pageview.sourceInfo
        val bridge = pageview.bridge

        if (bridge != null && library != null) {
            return findPageview(bridge, pageview, state, now) ?: state.pageviewInfo
        }

        // A bridge without source info skips the lookup.
        if (bridge != null) return state.pageviewInfo

        // The source info's name is checked before sourceName, and either one being registered
        // throws.
        if (library != null && flow.entries[library.name] != null) throw ClassCastException()
        if (sourceName != null && flow.entries[sourceName] != null) throw ClassCastException()
        return state.pageviewInfo
    }
}

package app.cache

import app.pageview.Pageview
import io.heap.core.api.plugin.contract.RuntimeBridge
import java.util.Date

/**
 * The runtime bridge contract that the core's bridge steps call: a [RuntimeBridge] that can map a
 * pageview it tracked back to its record of that page, typically kept in a [CacheStore].
 */
interface CacheBridge : RuntimeBridge {
    /**
     * The bridge's pageview for the page of [pageview] in session [sessionId], used at [now]; null
     * when the bridge has none for that session.
     */
    suspend fun lookupPageview(pageview: Pageview, sessionId: String, now: Date): Pageview?
}

package app.cache

import app.pageview.Pageview
import io.heap.core.api.plugin.contract.RuntimeBridge
import java.util.Date

/**
 * A runtime bridge that keeps the pageviews it reported in a [CacheStore], so the core can map a
 * pageview back to the bridge's record of it. Only such bridges receive the core's callbacks.
 */
interface CacheBridge : RuntimeBridge {
    val cache: CacheStore

    /**
     * The cached record of [pageview] for session [sessionId], touched at [now]; null on a miss or
     * when the cached pageview belongs to another session.
     */
    suspend fun lookupPageview(pageview: Pageview, sessionId: String, now: Date): Pageview? {
        val key = cache.load(pageview) ?: return null
        val found = cache.get(key) ?: return null
        if (found.sessionInfo?.id != sessionId) return null
        cache.update(key, found, now)
        return found
    }
}

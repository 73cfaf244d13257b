/*
 * Keeps entries in the map of a CacheSettings owned by this store alone. put is the only write
 * that goes through DeferredAction kind 1, so it is the one write that can trim by date. update
 * writes the map directly without trimming, and load searches by pageview through StateTask kind
 * 2. size is the only reader outside the gate; it locks the map object itself instead.
 */
package app.cache

import app.pageview.Pageview
import app.environment.events.DeferredAction
import app.state.StateTask
import java.util.Date

/**
 * The bridge pageview cache over [CacheSettings]: pageviews under string keys with the time each
 * was stored or last used. Past [CacheSettings.capacity] entries the [CacheSettings.batchSize]
 * oldest by date are dropped. Every call passes the settings' gate, one at a time.
 */
class CacheStore {
    /**
     * Each store has its own settings, so two stores never share entries or a gate.
     */
    private val settings = CacheSettings()

    @Suppress("UNCHECKED_CAST")
    private val entries: LinkedHashMap<String, Pair<Pageview, Date>>
        get() = settings.entries as LinkedHashMap<String, Pair<Pageview, Date>>

    /** The pageview under [key], or null. */
    suspend fun get(key: String): Pageview? = settings.gate.pass { entries[key]?.first }

    /** The key under which [pageview] is stored, or null (first match in insertion order). */
    suspend fun load(pageview: Pageview): String? =
        settings.gate.pass { StateTask(settings, 2, pageview).invoke() as String? }

    /**
     * Stores [pageview] under [key] (DeferredAction kind 1, which drops the oldest entries by date
     * past the capacity); an existing entry is kept unless [replace]. Answers whether it was stored.
     */
    suspend fun put(key: String, pageview: Pageview, replace: Boolean): Boolean = settings.gate.pass {
        // With replace false, an existing key keeps its old pageview and date and the answer is
        // false. For example, putting key a twice without replace answers true, then false.
        if (!replace && entries.containsKey(key)) {
            false
        } else {
            DeferredAction(settings, key, pageview, 1).invoke()
            true
        }
    }

    /** Removes the entry under [key]; answers its pageview or null. */
    suspend fun remove(key: String): Pageview? = settings.gate.pass { entries.remove(key)?.first }

    /** Sets the entry under [key] to [pageview] used at [date]; answers the pageview it replaced, or null. */
    suspend fun update(key: String, pageview: Pageview, date: Date): Pageview? =
        settings.gate.pass { entries.put(key, Pair(pageview, date))?.first }

    /** Drops every entry. */
    suspend fun clear() {
        // Clearing passes the same gate, so it waits for any call already in progress.
        settings.gate.pass { entries.clear() }
    }

    /** Entry count (a snapshot). */
    val size: Int
        get() = synchronized(settings.entries) { entries.size }
}

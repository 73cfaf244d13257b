package app.cache

import app.pageview.Pageview
import app.state.StateTask
import java.util.Date

/**
 * The bridge pageview cache over [CacheSettings]: pageviews under string keys with the time each
 * was stored or last used, in insertion order. Past [CacheSettings.capacity] entries the oldest
 * [CacheSettings.batchSize] are dropped. Every call passes the settings' gate, one at a time.
 */
class CacheStore {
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
     * Stores [pageview] under [key]; an existing entry is kept unless [replace]. Answers whether
     * the pageview was stored.
     */
    suspend fun put(key: String, pageview: Pageview, replace: Boolean): Boolean = settings.gate.pass {
        if (!replace && entries.containsKey(key)) {
            false
        } else {
            store(key, pageview, Date())
            true
        }
    }

    /** Removes the entry under [key]; answers its pageview or null. */
    suspend fun remove(key: String): Pageview? = settings.gate.pass { entries.remove(key)?.first }

    /**
     * Replaces the entry under [key] with [pageview] used at [date], moving it to the newest end;
     * answers the pageview it replaced, or null when there was none.
     */
    suspend fun update(key: String, pageview: Pageview, date: Date): Pageview? =
        settings.gate.pass { store(key, pageview, date) }

    /** Drops every entry. */
    suspend fun clear() {
        settings.gate.pass { entries.clear() }
    }

    /** Entry count (a snapshot). */
    val size: Int
        get() = synchronized(settings.entries) { entries.size }

    /** Puts the entry at the newest end, then trims; answers the pageview it replaced. Call inside the gate. */
    private fun store(key: String, pageview: Pageview, date: Date): Pageview? {
        val previous = entries.remove(key)
        entries[key] = Pair(pageview, date)
        if (entries.size > settings.capacity) {
            val iterator = entries.entries.iterator()
            var dropped = 0
            while (iterator.hasNext() && (dropped < settings.batchSize || entries.size > settings.capacity)) {
                iterator.next()
                iterator.remove()
                dropped++
            }
        }
        return previous?.first
    }
}

/*
 * A shared registry for a core. Bridges and named sources are kept in insertion-ordered
 * collections. Because these fields are public, callers must take lock around their own access;
 * only bridgesSnapshot locks internally. entries exposes the live names map rather than a copy, so
 * reads through it see later changes.
 */
package flow

import app.pageview.flow.FlowRegistry
import io.heap.core.api.plugin.contract.RuntimeBridge
import java.util.concurrent.locks.ReentrantLock

/**
 * A core's runtime bridges and sources (by name), guarded by [lock], with the serial queue on
 * which work for them is posted.
 */
open class BridgeState : FlowRegistry {
    @JvmField
    val lock = ReentrantLock()

    @JvmField
    val bridges: MutableSet<RuntimeBridge> = LinkedHashSet()

    @JvmField
    val names: MutableMap<String, Any?> = LinkedHashMap()

    @JvmField
    val events = EventQueue()

    /** The sources by name. */
    override val entries: Map<String, Any?>
        get() = names

    /** A copy of the bridges, taken under the lock. */
    fun bridgesSnapshot(): Set<RuntimeBridge> {
        lock.lock()
        try {
            return LinkedHashSet(bridges)
        } finally {
            lock.unlock()
        }
    }
}

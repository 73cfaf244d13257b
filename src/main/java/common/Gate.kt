/*
 * Wraps a coroutine Semaphore so a suspend block runs only while holding a permit, which is
 * released even when the block throws.
 */
package common

import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

/**
 * A suspending gate letting at most [permits] callers through at once (one: mutual exclusion).
 */
class Gate(permits: Int) {
    private val semaphore = Semaphore(permits)

    suspend fun <T> pass(block: suspend () -> T): T = semaphore.withPermit { block() }
}

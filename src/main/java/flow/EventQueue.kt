/*
 * Serializes bridge work on a single daemon thread, so pending tasks never keep the process alive.
 * post wraps each task so that a throw is logged at error level instead of ending the worker.
 * await submits an empty marker task and waits for it. This works because the single thread runs
 * tasks in submission order.
 */
package flow

import android.util.Log
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import logging.Logger

/**
 * Runs posted tasks one at a time, in posting order, on its own daemon thread.
 */
class EventQueue {
    private val executor: ExecutorService = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "bridge-events").apply { isDaemon = true }
    }

    /** Queues the task; a failure is logged and does not stop later tasks. */
    fun post(task: () -> Any?) {
        executor.execute {
            try {
                task()
            } catch (throwable: Throwable) {
                Logger.log("A bridge task failed.", throwable, Log.ERROR)
            }
        }
    }

    /** Waits until every task posted so far has run (or the timeout passes); true when done. */
    fun await(timeoutMillis: Long): Boolean {
        val marker = executor.submit {}
        return try {
            marker.get(timeoutMillis, TimeUnit.MILLISECONDS)
            true
        } catch (exception: Exception) {
            // A timeout, an interruption or a failure while waiting reads as false; the marker
            // stays queued and still runs later.
            false
        }
    }
}

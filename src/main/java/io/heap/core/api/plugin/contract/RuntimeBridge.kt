package io.heap.core.api.plugin.contract

import io.heap.core.Options
import java.util.Date

/**
 * Contract for a runtime bridge (another platform's recorder running in the same app). The core
 * calls these as recording, sessions, app visibility and pageviews change; each may suspend.
 */
interface RuntimeBridge {
    /** Recording started with these options. */
    suspend fun applyOptions(options: Options)

    /** Recording stopped: drop what was tied to the old recording. */
    suspend fun refresh()

    /** The app came to the foreground (or a new session began) at [date]. */
    suspend fun recordDate(date: Date)

    /** The app went to the background at [date]. */
    suspend fun checkDate(date: Date)

    /** A session started. */
    suspend fun startSession(sessionId: String, date: Date, isForeground: Boolean)

    /** The bridge was removed from a running core. */
    suspend fun fetchCurrentState()

    /** The bridge was added to a running core with these options. */
    suspend fun fetchOptions(options: Options)

    /** The bridge was added while [sessionId] is active. */
    suspend fun fetchPageview(sessionId: String, now: Date, refresh: Boolean)

    /** The bridge was added after the session expired; [now] is the time of the request. */
    suspend fun fetchLatestPageview(now: Date)
}

/*
 * Runs a session step for one named source entry. It reads the session id and the current event
 * state as arguments, then calls into the entry's value. Next comes an error-level log line naming
 * the entry's key. When a page state is current, it calls into the value a second time.
 */
package app.tracking

import android.util.Log
import logging.Logger
import app.lifecycle.EventState
import app.state.PageState
import util.Level
import io.heap.core.common.proto.`CommonProtos$SessionInfo` as SessionInfo
import java.util.Date

/**
 * Only the entry's key and value are read, and the entry is never written; sessionInfo supplies
 * just its id, and date is not read.
 */
internal class SourceSessionStartBlock(private val sourceEntry: MutableMap.MutableEntry<String, Any?>, private val sessionInfo: SessionInfo, private val date: Date) {
    public suspend operator fun invoke() {
        // Arguments of the source call below.
        sessionInfo.id
        EventState.current
        // callEntrySource never returns normally, so invoke always ends here with its exception.
        callEntrySource()

        // The key is inserted as it stands: key "a" gives "Source a has completed all work related
        // to session initialization."
        val message = "Source " + sourceEntry.key + " has completed all work related to session initialization."
        // The message is built either way, but logged at Log.ERROR only when the configured level
        // compares at or above Log.ERROR.
        if (Level.compare(Logger.level, Log.ERROR) >= 0) {
            Logger.sink.log(Log.ERROR, message, null, null)
        }
        if (PageState.current != null) {
            callEntrySource()
        }
    }

    // The entry's value can't be used as a source: a stored value fails the cast, a missing one the call.
    private fun callEntrySource() {
        // Only null versus non-null decides the exception; the value's actual type is never
        // tested.
        if (sourceEntry.value != null) {
            throw ClassCastException()
        }
        throw NullPointerException()
    }
}

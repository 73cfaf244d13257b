package app.tracking

import app.recording.RecordingSnapshot
import app.recording.SourceSettings
import app.session.SessionSnapshot
import java.util.Date

/**
 * Every path starts with callEntrySource, so invoke never completes normally.
 */
internal class SessionCompletionContinuation(private val sourceEntry: MutableMap.MutableEntry<String, Any?>, private val config: RecordingSnapshot, private val settings: SourceSettings, private val enabled: Boolean, private val date: Date, private val store: SessionSnapshot?) {
    public suspend operator fun invoke() {
        callEntrySource()
        // A disabled source skips both the enabled step and the store step.
        if (settings.disabled) {
            return
        }
        if (enabled) {
            callEntrySource()
        }
        if (store != null) {
            callEntrySource()
        }
    }

    // The entry's value can't be used as a source: a stored value fails the cast, a missing one the call.
    private fun callEntrySource() {
        if (sourceEntry.value != null) {
            throw ClassCastException()
        }
        throw NullPointerException()
    }
}

package app.tracking

import app.environment.model.RecordingSnapshot
import app.recording.SourceSettings
import session.SessionSnapshot
import java.util.Date

/**
 * Every path starts with callEntrySource, so invoke never completes normally.
 */
internal class SessionCompletionContinuation(private val sourceEntry: MutableMap.MutableEntry<String, Any?>, private val config: RecordingSnapshot, private val settings: SourceSettings, private val enabled: Boolean, private val date: Date, private val store: SessionSnapshot?) {
    /** As the state change calls it: the settings follow the action's status. */
    constructor(sourceEntry: MutableMap.MutableEntry<String, Any?>, config: RecordingSnapshot, status: app.environment.model.Status, enabled: Boolean, date: Date, store: SessionSnapshot?) :
        this(sourceEntry, config, app.recording.sourceSettingsOf(status), enabled, date, store)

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

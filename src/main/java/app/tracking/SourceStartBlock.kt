/*
 * Runs the start step for one named source entry under a recording snapshot and its settings. The
 * step calls into the entry's value once, then again for a new session and again when a session
 * snapshot is present, unless the settings mark the source disabled. The secondary constructor
 * derives those settings from a status, so callers holding only a status can build the step.
 */
package app.tracking

import app.environment.model.RecordingSnapshot
import app.recording.SourceSettings
import session.SessionSnapshot
import java.util.Date

/**
 * Every path starts with callEntrySource, so invoke never completes normally.
 */
internal class SourceStartBlock(private val sourceEntry: MutableMap.MutableEntry<String, Any?>, private val snapshot: RecordingSnapshot, private val settings: SourceSettings, private val isNewSession: Boolean, private val date: Date, private val session: SessionSnapshot?) {
    /** As the state change calls it: the settings follow the action's status. */
    constructor(sourceEntry: MutableMap.MutableEntry<String, Any?>, snapshot: RecordingSnapshot, status: app.environment.model.Status, isNewSession: Boolean, date: Date, session: SessionSnapshot?) :
        this(sourceEntry, snapshot, app.recording.sourceSettingsOf(status), isNewSession, date, session)

    public suspend operator fun invoke() {
        // Made before the disabled check, so even a disabled source gets this first call.
        callEntrySource()
        // A disabled source skips both the new-session step and the session step.
        if (settings.disabled) {
            return
        }
        // isNewSession and session are independent: with both set, the value is called twice more
        // after the first call.
        if (isNewSession) {
            callEntrySource()
        }
        if (session != null) {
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

/*
 * Brings one bridge in line with a recording start. Options always reach the bridge. A source that
 * is not disabled also records the date when the start opened a new session. The secondary
 * constructor derives the disabled flag from the Status. For example, a status with startRecording
 * false and isNewSession true still applies the options but records no date.
 */
package app.tracking

import app.cache.CacheBridge
import app.environment.model.RecordingSnapshot
import app.recording.SourceSettings
import session.SessionSnapshot
import io.heap.core.api.plugin.contract.RuntimeBridge
import java.util.Date

internal class BridgeStartBlock(private val bridge: RuntimeBridge, private val snapshot: RecordingSnapshot, private val settings: SourceSettings, private val isNewSession: Boolean, private val date: Date, private val session: SessionSnapshot?) {
    /** As the state change calls it: the settings follow the action's status. */
    constructor(bridge: RuntimeBridge, snapshot: RecordingSnapshot, status: app.environment.model.Status, isNewSession: Boolean, date: Date, session: SessionSnapshot?) :
        this(bridge, snapshot, app.recording.sourceSettingsOf(status), isNewSession, date, session)

    /**
     * Options are applied even for disabled sources; the disabled check gates only the later
     * steps.
     */
    public suspend operator fun invoke() {
        (bridge as CacheBridge).applyOptions(snapshot.options)

        if (settings.disabled) {
            return
        }

        // The date is recorded only for a new session and when the source isn't disabled.
        if (isNewSession) {
            (bridge as CacheBridge).recordDate(date)
        }

        if (session != null) {
            // The bridge has nothing to do for the session at this point.
        }
    }
}

package app.tracking

import app.cache.CacheBridge
import app.environment.model.RecordingSnapshot
import app.recording.SourceSettings
import session.SessionSnapshot
import io.heap.core.api.plugin.contract.RuntimeBridge
import java.util.Date

internal class SessionStartContinuation(private val bridge: RuntimeBridge, private val config: RecordingSnapshot, private val settings: SourceSettings, private val enabled: Boolean, private val date: Date, private val store: SessionSnapshot?) {
    /** As the state change calls it: the settings follow the action's status. */
    constructor(bridge: RuntimeBridge, config: RecordingSnapshot, status: app.environment.model.Status, enabled: Boolean, date: Date, store: SessionSnapshot?) :
        this(bridge, config, app.recording.sourceSettingsOf(status), enabled, date, store)

    /**
     * Options are applied even for disabled sources; the disabled check gates only the later
     * steps.
     */
    public suspend operator fun invoke() {
        (bridge as CacheBridge).applyOptions(config.options)

        if (settings.disabled) {
            return
        }

        // The date is recorded only when enabled and the source isn't disabled.
        if (enabled) {
            (bridge as CacheBridge).recordDate(date)
        }

        if (store != null) {
            // The bridge has nothing to do for the store at this point.
        }
    }
}

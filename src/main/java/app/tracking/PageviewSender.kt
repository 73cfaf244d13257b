/*
 * Looks up pageview details for a pending event from the snapshot, the recorder's app state and
 * the optional pageview and source, then attaches them to the event and commits it.
 */
package app.tracking

import app.continuation.PageviewLookup
import interaction.PendingEvent
import app.pageview.Pageview
import app.pageview.SourceInfo
import app.environment.model.RecordingSnapshot
import java.util.Date

public class PageviewSender internal constructor(
    private val event: PendingEvent,
    private val state: RecordingSnapshot,
    private val recorder: Recorder,
    private val pageview: Pageview?,
    private val sourceInfo: SourceInfo?,
    private val date: Date,
) {

    public suspend operator fun invoke() {
        val pendingEvent = event

        val pageviewInfo = PageviewLookup.resolvePageview(
            state = state,
            bridgeState = recorder.getAppState(),
            pageview = pageview,
            sourceName = sourceInfo?.name,
            now = date,
        )
        synchronized(pendingEvent) {
            // getAndSet clears the flag, so a later call finds it false and neither attaches nor
            // commits again.
            if (pendingEvent.flushed.getAndSet(false)) {
                pendingEvent.attachPageview(pageviewInfo)
                pendingEvent.commit()
            }
        }
    }
}

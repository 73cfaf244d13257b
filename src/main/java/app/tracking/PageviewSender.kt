package app.tracking

import app.continuation.PageviewLookup
import interaction.PendingEvent
import app.pageview.Pageview
import app.pageview.SourceInfo
import app.environment.model.RecordingSnapshot
import java.util.Date

public class PageviewSender internal constructor(
    private val recorder: PendingEvent,
    private val config: RecordingSnapshot,
    private val sessionProvider: Recorder,
    private val requestInfo: Pageview?,
    private val userInfo: SourceInfo?,
    private val date: Date,
) {

    public suspend operator fun invoke() {
        val pendingEvent = recorder

        // Resolved before taking the lock, so the suspending lookup never runs while the event's
        // monitor is held.
        val pageview = PageviewLookup.resolvePageview(
            config = config,
            session = sessionProvider.getAppState(),
            requestInfo = requestInfo,
            userInfo = userInfo?.name,
            date = date,
        )
        synchronized(pendingEvent) {
            // getAndSet under the lock lets only the caller that flips flushed from true attach
            // and commit, at most once per flush.
            if (pendingEvent.flushed.getAndSet(false)) {
                pendingEvent.attachPageview(pageview)
                pendingEvent.commit()
            }
        }
    }
}

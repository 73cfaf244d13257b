/*
 * Resolves the pageview for a tracked event. It passes the state's snapshot, the recorder's
 * bridges and sources, the requested pageview, the source name and the date to PageviewLookup.
 * Recorder.track runs it through Scheduler.runBlocking and uses the PageviewInfo it returns.
 */
package app.tracking

import app.continuation.PageviewLookup
import app.pageview.Pageview
import app.pageview.SourceInfo
import app.environment.model.RecordingState
import io.heap.core.common.proto.`CommonProtos$PageviewInfo`
import java.util.Date

internal class PageviewRequestBlock(private val state: RecordingState, private val recorder: Recorder, private val pageview: Pageview?, private val sourceInfo: SourceInfo?, private val date: Date) {
    public suspend operator fun invoke(): `CommonProtos$PageviewInfo` {
        // state.snapshot is read at invoke time, not construction. A null sourceInfo passes a
        // null name.
        return PageviewLookup.resolvePageview(
            state = state.snapshot,
            bridgeState = recorder.getAppState(),
            pageview = pageview,
            sourceName = sourceInfo?.name,
            now = date,
        )
    }
}

package app.tracking

import app.continuation.PageviewLookup
import app.pageview.Pageview
import app.pageview.SourceInfo
import app.environment.model.RecordingState
import io.heap.core.common.proto.`CommonProtos$PageviewInfo`
import java.util.Date

internal class PageviewRequestContinuation(private val recording: RecordingState, private val sessionProvider: Recorder, private val requestInfo: Pageview?, private val userInfo: SourceInfo?, private val date: Date) {
    public suspend operator fun invoke(): `CommonProtos$PageviewInfo` {
        // recording.snapshot is read at invoke time, not construction. A null userInfo passes a
        // null name.
        return PageviewLookup.resolvePageview(
            config = recording.snapshot,
            session = sessionProvider.getAppState(),
            requestInfo = requestInfo,
            userInfo = userInfo?.name,
            date = date,
        )
    }
}

package app.pageview.flow

import android.content.Context
import flow.BridgeState

/**
 * A core's bridges and sources (see [BridgeState]), made per core by the component factory.
 */
class PageviewFlow(@Suppress("UNUSED_PARAMETER") context: Context) : BridgeState()

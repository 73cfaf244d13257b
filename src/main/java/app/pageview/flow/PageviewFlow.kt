package app.pageview.flow

import android.content.Context
import flow.BridgeState

/**
 * A core's bridges and sources (see [BridgeState]), made per core by the component factory.
 */
class PageviewFlow(@JvmField val context: Context) : BridgeState()

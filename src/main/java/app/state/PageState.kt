/*
 * Volatile, so a write from any thread is visible to readers immediately.
 */
package app.state

import app.pageview.Pageview

/**
 * The pageview most recently shown by the app, process-wide; null until one is set.
 */
object PageState {
    @JvmField
    @Volatile
    var current: Pageview? = null
}

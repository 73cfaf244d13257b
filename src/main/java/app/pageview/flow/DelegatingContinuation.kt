package app.pageview.flow

/**
 * Runs inner once in the caller's coroutine, so exceptions propagate unchanged.
 */
internal suspend fun delegatingContinuation(inner: suspend () -> Unit) {
    inner()
}

package app.pageview.flow

/**
 * Runs inner once in the caller's coroutine, so exceptions propagate unchanged.
 */
internal suspend fun delegatingContinuation(inner: suspend () -> Unit) {
    inner()
}

/**
 * [delegatingContinuation] as a `suspend () -> Unit` block, for code that hands blocks on.
 */
class DelegatingContinuation(private val inner: suspend () -> Unit) : suspend () -> Unit {
    override suspend fun invoke() {
        delegatingContinuation(inner)
    }
}

/*
 * Wrapper block that adds no behavior: invoking it suspends straight into the wrapped block.
 */
package app.pageview.flow

/**
 * Runs inner once in the caller's coroutine, so exceptions propagate unchanged.
 */
internal suspend fun delegateTo(inner: suspend () -> Unit) {
    inner()
}

/**
 * [delegateTo] as a `suspend () -> Unit` block, for code that hands blocks on.
 */
class DelegatingBlock(private val inner: suspend () -> Unit) : suspend () -> Unit {
    override suspend fun invoke() {
        delegateTo(inner)
    }
}

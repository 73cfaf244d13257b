/*
 * A suspend block that reads its source from a shared Ref, so the value is taken when the block
 * runs rather than when it is created.
 */
package flow

import kotlin.jvm.internal.Ref

/**
 * Work posted after a source was removed by name: the removed source, carried in [holder], is
 * told to stop. No removed source (null) means nothing to do; a source that isn't a removable
 * source object fails the cast, as in the other source steps.
 */
class SourceRemovalBlock(private val holder: Ref.ObjectRef<Any?>) : suspend () -> Unit {
    override suspend fun invoke() {
        val removed = holder.element ?: return
        (removed as AutoCloseable).close()
    }
}

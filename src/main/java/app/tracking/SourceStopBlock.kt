/*
 * Runs the stop step for one named source entry by calling into its value; the exception type
 * shows whether any value was stored.
 */
package app.tracking

/**
 * Never completes normally; the entry is only read, never written.
 */
internal class SourceStopBlock(private val sourceEntry: MutableMap.MutableEntry<String, Any?>) {
    public suspend operator fun invoke() {
        // The entry's value can't be used as a source: a stored value fails the cast, a missing one the call.
        if (sourceEntry.value != null) {
            // Any non-null value takes this branch, whatever its type.
            throw ClassCastException()
        }
        throw NullPointerException()
    }
}

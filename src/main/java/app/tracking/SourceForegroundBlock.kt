/*
 * Keeps a date and exposes a suspending invoke that always exits by throwing, so a caller's
 * coroutine resumes with that exception.
 */
package app.tracking

import java.util.Date

internal class SourceForegroundBlock(private val date: Date) {
    /**
     * Invoking always throws NullPointerException; the date is never read.
     */
    public suspend operator fun invoke() {
        // The call made here always has a null receiver.
        throw NullPointerException()
    }
}

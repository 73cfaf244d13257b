package app.tracking

import session.SessionSnapshot
import java.util.Date

internal class StoreDateContinuation(private val store: SessionSnapshot, private val date: Date) {
    /**
     * Invoking always throws NullPointerException; neither store nor date is read.
     */
    public suspend operator fun invoke() {
        // The call made here always has a null receiver.
        throw NullPointerException()
    }
}

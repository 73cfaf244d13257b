/*
 * Holds a session snapshot and a date behind a suspending invoke that always exits by throwing,
 * never returning normally to the caller.
 */
package app.tracking

import session.SessionSnapshot
import java.util.Date

internal class SourceSessionUpdateBlock(private val session: SessionSnapshot, private val date: Date) {
    /**
     * Invoking always throws NullPointerException; neither session nor date is read.
     */
    public suspend operator fun invoke() {
        // The call made here always has a null receiver.
        throw NullPointerException()
    }
}

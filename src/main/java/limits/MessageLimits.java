/*
 * One shared AtomicLong holds the byte cap, starting at 4096, so any thread can read or replace it
 * atomically.
 */
package limits;

import java.util.concurrent.atomic.AtomicLong;

/**
 * The largest message, in bytes, that may be sent; settable at run time.
 */
public final class MessageLimits {
    public static final AtomicLong maxMessageSize = new AtomicLong(4096L);

    private MessageLimits() {
    }
}

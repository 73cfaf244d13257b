/*
 * A one-shot completion signal over a latch with a count of one. finish may be called from any
 * thread, and calls after the first do nothing. await answers false when the timeout passes first.
 */
package sync;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Work that someone waits for; finish() marks it done and releases the waiters.
 */
public final class PendingTask {
    private final CountDownLatch done = new CountDownLatch(1);

    public void finish() {
        this.done.countDown();
    }

    /** Waits up to the timeout; true when the task finished. */
    public boolean await(long timeout, TimeUnit unit) throws InterruptedException {
        return this.done.await(timeout, unit);
    }
}

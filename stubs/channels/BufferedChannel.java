// Stands in for kotlinx.coroutines.channels.BufferedChannel, unlimited capacity.
package channels;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLongFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlinx.coroutines.internal.Symbol;

/**
 * An unlimited, segmented channel queue. Senders claim an index from the send counter (whose top four
 * bits hold the close status) and write their element into that cell; receivers claim indices from
 * the receive counter and take the element in the cell, or leave a waiter in a cell whose sender has
 * not written yet, in which case the sender moves on to a later index. Closing refuses further sends;
 * elements already sent can still be received until the queue is empty.
 */
public class BufferedChannel {
    /** Send counter with the close status in its top four bits. */
    public static final AtomicLongFieldUpdater<BufferedChannel> SENDERS_AND_CLOSE_STATUS = AtomicLongFieldUpdater.newUpdater(BufferedChannel.class, "sendersAndCloseStatus");
    /** Receive counter. */
    public static final AtomicLongFieldUpdater<BufferedChannel> RECEIVERS = AtomicLongFieldUpdater.newUpdater(BufferedChannel.class, "receivers");
    /** The segment receivers start looking in. */
    public static final AtomicReferenceFieldUpdater<BufferedChannel, ChannelSegment> RECEIVE_SEGMENT = AtomicReferenceFieldUpdater.newUpdater(BufferedChannel.class, ChannelSegment.class, "receiveSegment");

    private static final long COUNTER_MASK = 0xfffffffffffffffL;
    private static final int STATUS_SHIFT = 60;
    private static final long CLOSED = 2L;
    private static final long CANCELLED = 3L;
    private static final Object NO_CLOSE_CAUSE = new Symbol("NO_CLOSE_CAUSE");

    private volatile long sendersAndCloseStatus;
    private volatile long receivers;
    private volatile ChannelSegment receiveSegment;
    private volatile ChannelSegment sendSegment;
    private volatile Object closeCause = NO_CLOSE_CAUSE;
    /** Senders between claiming an index and leaving its cell. */
    private final AtomicInteger sendsInFlight = new AtomicInteger();

    public BufferedChannel() {
        ChannelSegment first = new ChannelSegment(0L, null);
        this.sendSegment = first;
        this.receiveSegment = first;
    }

    /**
     * Adds the element at the end of the queue; false when the channel is closed.
     */
    public final boolean trySend(Object element) {
        // The kotlinx.coroutines trySend returns a ChannelResult and accepts null elements; this
        // stub returns a boolean and throws on a null element.
        if (element == null) {
            throw new NullPointerException("element");
        }
        while (true) {
            long current = SENDERS_AND_CLOSE_STATUS.get(this);
            if ((current >>> STATUS_SHIFT) != 0L) {
                return false;
            }
            if (!SENDERS_AND_CLOSE_STATUS.compareAndSet(this, current, current + 1)) {
                continue;
            }
            this.sendsInFlight.incrementAndGet();
            try {
                long index = current & COUNTER_MASK;
                ChannelSegment segment = findSegmentSend(index / BufferedChannelKt.SEGMENT_SIZE);
                if (segment == null) {
                    // Every cell of that segment was already given up by receivers.
                    continue;
                }
                int cell = (int) (index % BufferedChannelKt.SEGMENT_SIZE);
                if (segment.cells.compareAndSet(cell, null, element)) {
                    return true;
                }
                // A receiver spoiled or gave up on this cell before the element arrived: mark it and
                // use a later index.
                segment.cells.set(cell, BufferedChannelKt.INTERRUPTED_SEND);
            } finally {
                this.sendsInFlight.decrementAndGet();
            }
        }
    }

    /**
     * Closes (cancel false) or cancels the channel with the cause; true when this call did it.
     * After a close, sent elements stay receivable; after a cancel, the channel counts as empty.
     */
    public final boolean closeOrCancelImpl(Throwable cause, boolean cancel) {
        // In kotlinx.coroutines, closing or cancelling also resumes the receivers waiting in cells
        // and runs the close handler. This stub only records the cause and the status, so a waiter
        // left in a cell is never resumed.
        Object expected = NO_CLOSE_CAUSE;
        boolean first = compareAndSetCloseCause(expected, cause);
        long status = cancel ? CANCELLED : CLOSED;
        while (true) {
            long current = SENDERS_AND_CLOSE_STATUS.get(this);
            long currentStatus = current >>> STATUS_SHIFT;
            if (currentStatus >= status) {
                return first;
            }
            long updated = (current & COUNTER_MASK) | (status << STATUS_SHIFT);
            if (SENDERS_AND_CLOSE_STATUS.compareAndSet(this, current, updated)) {
                return first;
            }
        }
    }

    private synchronized boolean compareAndSetCloseCause(Object expected, Throwable cause) {
        if (this.closeCause != expected) {
            return false;
        }
        this.closeCause = cause;
        return true;
    }

    /**
     * Whether the channel is closed, judged on the given send counter value; for receiving
     * (forReceive true) it must also have no element left.
     */
    public final boolean isClosed(long sendersAndCloseStatus, boolean forReceive) {
        long status = sendersAndCloseStatus >>> STATUS_SHIFT;
        if (status == 0L || status == 1L) {
            return false;
        }
        if (status == CANCELLED || !forReceive) {
            return true;
        }
        return RECEIVERS.get(this) >= (sendersAndCloseStatus & COUNTER_MASK);
    }

    /** The close cause; null when open or closed without one. */
    public final Throwable getCloseCause() {
        Object cause = this.closeCause;
        return cause == NO_CLOSE_CAUSE ? null : (Throwable) cause;
    }

    /** How many indices senders have claimed. */
    public final long getSendersCounter() {
        return SENDERS_AND_CLOSE_STATUS.get(this) & COUNTER_MASK;
    }

    /**
     * The segment with the given id, walking on from start; it becomes the receivers' segment. Null
     * when that segment is finished and already unlinked.
     */
    public final ChannelSegment findSegmentReceive(long id, ChannelSegment start) {
        ChannelSegment segment = walkTo(start, id);
        if (segment == null) {
            return null;
        }
        while (true) {
            ChannelSegment current = RECEIVE_SEGMENT.get(this);
            if (current.id >= segment.id || RECEIVE_SEGMENT.compareAndSet(this, current, segment)) {
                break;
            }
        }
        return segment;
    }

    /**
     * Receives from cell index of segment (global index r): the element when one is there (the
     * cell becomes taken), SUSPEND when the waiter was left in a cell no sender has claimed yet,
     * SUSPEND_NO_WAITER when it would have to wait without a waiter, FAILED when the cell can't be used
     * (its sender is still writing, so it is spoiled, or it was given up before).
     */
    public final Object updateCellReceive(ChannelSegment segment, int index, long r, Object waiter) {
        while (true) {
            Object state = segment.cells.get(index);
            if (state == null) {
                if (r < getSendersCounter()) {
                    // Its sender claimed the cell but has not written yet: spoil the cell, so the
                    // sender moves its element to a later index, and let the receiver claim another.
                    if (segment.cells.compareAndSet(index, null, BufferedChannelKt.POISONED)) {
                        segment.onSlotCleaned();
                        return BufferedChannelKt.FAILED;
                    }
                    continue;
                }
                if (waiter == null) {
                    return BufferedChannelKt.SUSPEND_NO_WAITER;
                }
                if (segment.cells.compareAndSet(index, null, waiter)) {
                    return BufferedChannelKt.SUSPEND;
                }
                continue;
            }
            if (state instanceof Symbol || state instanceof Waiter) {
                return BufferedChannelKt.FAILED;
            }
            if (segment.cells.compareAndSet(index, state, BufferedChannelKt.DONE_RCV)) {
                segment.onSlotCleaned();
                return state;
            }
        }
    }

    /**
     * After a receiver gave up on index: waits until no sender is between claiming an index and
     * leaving its cell, so an element refused by that cell has been moved to a later index.
     */
    public final void waitExpandBufferCompletion(long index) {
        while (index < getSendersCounter() && this.sendsInFlight.get() > 0) {
            Thread.onSpinWait();
        }
    }

    /**
     * The segment with the given id, reached from segment backwards or forwards (creating the
     * missing ones); null when it lies before a segment already unlinked.
     */
    private static ChannelSegment walkTo(ChannelSegment segment, long id) {
        while (segment != null && segment.id > id) {
            segment = segment.prev;
        }
        while (segment != null && segment.id < id) {
            segment = segment.nextOrCreate();
        }
        return segment;
    }

    private ChannelSegment findSegmentSend(long id) {
        ChannelSegment segment = walkTo(this.sendSegment, id);
        if (segment == null) {
            return null;
        }
        synchronized (this) {
            if (this.sendSegment.id < segment.id) {
                this.sendSegment = segment;
            }
        }
        return segment;
    }
}

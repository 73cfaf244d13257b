// Stands in for kotlinx.coroutines.channels.BufferedChannel (R8 name g2.b_2), unlimited capacity.
package g2;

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
public class b_2 {
    /** Send counter with the close status in its top four bits. */
    public static final AtomicLongFieldUpdater<b_2> f = AtomicLongFieldUpdater.newUpdater(b_2.class, "sendersAndCloseStatus");
    /** Receive counter. */
    public static final AtomicLongFieldUpdater<b_2> g = AtomicLongFieldUpdater.newUpdater(b_2.class, "receivers");
    /** The segment receivers start looking in. */
    public static final AtomicReferenceFieldUpdater<b_2, Object> k = AtomicReferenceFieldUpdater.newUpdater(b_2.class, Object.class, "receiveSegment");

    private static final long COUNTER_MASK = 0xfffffffffffffffL;
    private static final int STATUS_SHIFT = 60;
    private static final long CLOSED = 2L;
    private static final long CANCELLED = 3L;
    private static final Object NO_CLOSE_CAUSE = new Symbol("NO_CLOSE_CAUSE");

    private volatile long sendersAndCloseStatus;
    private volatile long receivers;
    private volatile Object receiveSegment;
    private volatile j_2 sendSegment;
    private volatile Object closeCause = NO_CLOSE_CAUSE;
    /** Senders between claiming an index and leaving its cell. */
    private final AtomicInteger sendsInFlight = new AtomicInteger();

    public b_2() {
        j_2 first = new j_2(0L, null);
        this.sendSegment = first;
        this.receiveSegment = first;
    }

    /**
     * Adds the element at the end of the queue; false when the channel is closed.
     */
    public final boolean trySend(Object element) {
        if (element == null) {
            throw new NullPointerException("element");
        }
        while (true) {
            long current = f.get(this);
            if ((current >>> STATUS_SHIFT) != 0L) {
                return false;
            }
            if (!f.compareAndSet(this, current, current + 1)) {
                continue;
            }
            this.sendsInFlight.incrementAndGet();
            try {
                long index = current & COUNTER_MASK;
                j_2 segment = findSegmentSend(index / d_2.b);
                if (segment == null) {
                    // Every cell of that segment was already given up by receivers.
                    continue;
                }
                int cell = (int) (index % d_2.b);
                if (segment.cells.compareAndSet(cell, null, element)) {
                    return true;
                }
                // A receiver spoiled or gave up on this cell before the element arrived: mark it and
                // use a later index.
                segment.cells.set(cell, d_2.INTERRUPTED_SEND);
            } finally {
                this.sendsInFlight.decrementAndGet();
            }
        }
    }

    /**
     * Closes (cancel false) or cancels the channel with the cause; true when this call did it.
     * After a close, sent elements stay receivable; after a cancel, the channel counts as empty.
     */
    public final boolean e(Throwable cause, boolean cancel) {
        Object expected = NO_CLOSE_CAUSE;
        boolean first = k2CompareAndSetCause(expected, cause);
        long status = cancel ? CANCELLED : CLOSED;
        while (true) {
            long current = f.get(this);
            long currentStatus = current >>> STATUS_SHIFT;
            if (currentStatus >= status) {
                return first;
            }
            long updated = (current & COUNTER_MASK) | (status << STATUS_SHIFT);
            if (f.compareAndSet(this, current, updated)) {
                return first;
            }
        }
    }

    private synchronized boolean k2CompareAndSetCause(Object expected, Throwable cause) {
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
    public final boolean p(long sendersAndCloseStatus, boolean forReceive) {
        long status = sendersAndCloseStatus >>> STATUS_SHIFT;
        if (status == 0L || status == 1L) {
            return false;
        }
        if (status == CANCELLED || !forReceive) {
            return true;
        }
        return g.get(this) >= (sendersAndCloseStatus & COUNTER_MASK);
    }

    /** The close cause; null when open or closed without one. */
    public final Throwable j() {
        Object cause = this.closeCause;
        return cause == NO_CLOSE_CAUSE ? null : (Throwable) cause;
    }

    /** How many indices senders have claimed. */
    public final long n() {
        return f.get(this) & COUNTER_MASK;
    }

    /**
     * The segment with the given id, walking on from start; it becomes the receivers' segment. Null
     * when that segment is finished and already unlinked.
     */
    public final j_2 i(long id, j_2 start) {
        j_2 segment = walkTo(start, id);
        if (segment == null) {
            return null;
        }
        while (true) {
            Object current = k.get(this);
            if (((j_2) current).f >= segment.f || k.compareAndSet(this, current, segment)) {
                break;
            }
        }
        return segment;
    }

    /**
     * Receives from cell index of segment (global index r): the element when one is there (the
     * cell becomes taken), d_2.m when the waiter was left in a cell no sender has claimed yet, d_2.n
     * when it would have to wait without a waiter, d_2.o when the cell can't be used (its sender is
     * still writing, so it is spoiled, or it was given up before).
     */
    public final Object x(j_2 segment, int index, long r, Object waiter) {
        while (true) {
            Object state = segment.cells.get(index);
            if (state == null) {
                if (r < n()) {
                    // Its sender claimed the cell but has not written yet: spoil the cell, so the
                    // sender moves its element to a later index, and let the receiver claim another.
                    if (segment.cells.compareAndSet(index, null, d_2.POISONED)) {
                        segment.h();
                        return d_2.o;
                    }
                    continue;
                }
                if (waiter == null) {
                    return d_2.n;
                }
                if (segment.cells.compareAndSet(index, null, waiter)) {
                    return d_2.m;
                }
                continue;
            }
            if (state instanceof Symbol || state instanceof e2.q0_2) {
                return d_2.o;
            }
            if (segment.cells.compareAndSet(index, state, d_2.DONE_RCV)) {
                segment.h();
                return state;
            }
        }
    }

    /**
     * After a receiver gave up on index: waits until no sender is between claiming an index and
     * leaving its cell, so an element refused by that cell has been moved to a later index.
     */
    public final void z(long index) {
        while (index < n() && this.sendsInFlight.get() > 0) {
            Thread.onSpinWait();
        }
    }

    /**
     * The segment with the given id, reached from segment backwards or forwards (creating the
     * missing ones); null when it lies before a segment already unlinked.
     */
    private static j_2 walkTo(j_2 segment, long id) {
        while (segment != null && segment.f > id) {
            segment = segment.prev;
        }
        while (segment != null && segment.f < id) {
            segment = segment.nextOrCreate();
        }
        return segment;
    }

    private j_2 findSegmentSend(long id) {
        j_2 segment = walkTo(this.sendSegment, id);
        if (segment == null) {
            return null;
        }
        synchronized (this) {
            if (this.sendSegment.f < segment.f) {
                this.sendSegment = segment;
            }
        }
        return segment;
    }
}

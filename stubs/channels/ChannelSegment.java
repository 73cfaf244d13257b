// Stands in for kotlinx.coroutines.channels.ChannelSegment: one block of channel cells.
package channels;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * A segment of SEGMENT_SIZE cells with the given id; segments form a list through next. A cell holds
 * null (free), an element, or a marker (a waiter, DONE_RCV, INTERRUPTED_SEND).
 */
public final class ChannelSegment {
    public final long id;
    final AtomicReferenceArray<Object> cells = new AtomicReferenceArray<>(BufferedChannelKt.SEGMENT_SIZE);
    final AtomicInteger cleaned = new AtomicInteger();
    volatile ChannelSegment prev;
    volatile ChannelSegment next;

    ChannelSegment(long id, ChannelSegment prev) {
        this.id = id;
        this.prev = prev;
    }

    /** Counts one more cell of this segment as finished with (taken or abandoned). */
    public final void onSlotCleaned() {
        // In kotlinx.coroutines, a segment unlinks itself once every slot is cleaned and nothing
        // points at it; this stub only counts, so the segment stays linked.
        this.cleaned.incrementAndGet();
    }

    /** Drops the link to the previous segment once every cell of it is finished with. */
    public final void cleanPrev() {
        ChannelSegment previous = this.prev;
        if (previous != null && previous.isRemoved()) {
            this.prev = null;
        }
    }

    /** True once every cell was taken or abandoned. */
    final boolean isRemoved() {
        return this.cleaned.get() >= BufferedChannelKt.SEGMENT_SIZE;
    }

    /** The next segment, created when it is not there yet. */
    final ChannelSegment nextOrCreate() {
        ChannelSegment current = this.next;
        if (current != null) {
            return current;
        }
        synchronized (this) {
            if (this.next == null) {
                this.next = new ChannelSegment(this.id + 1, this);
            }
            return this.next;
        }
    }
}

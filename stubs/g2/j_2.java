// Stands in for kotlinx.coroutines.channels.ChannelSegment (R8 name g2.j_2): one block of channel cells.
package g2;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * A segment of d_2.b cells with id f; segments form a list through next. A cell holds null (free),
 * an element, or a marker (a waiter, DONE_RCV, INTERRUPTED_SEND).
 */
public final class j_2 {
    public final long f;
    final AtomicReferenceArray<Object> cells = new AtomicReferenceArray<>(d_2.b);
    final AtomicInteger cleaned = new AtomicInteger();
    volatile j_2 prev;
    volatile j_2 next;

    j_2(long id, j_2 prev) {
        this.f = id;
        this.prev = prev;
    }

    /** Counts one more cell of this segment as finished with (taken or abandoned). */
    public final void h() {
        this.cleaned.incrementAndGet();
    }

    /** Drops the link to the previous segment once every cell of it is finished with. */
    public final void a() {
        j_2 previous = this.prev;
        if (previous != null && previous.isRemoved()) {
            this.prev = null;
        }
    }

    /** True once every cell was taken or abandoned. */
    final boolean isRemoved() {
        return this.cleaned.get() >= d_2.b;
    }

    /** The next segment, created when it is not there yet. */
    final j_2 nextOrCreate() {
        j_2 current = this.next;
        if (current != null) {
            return current;
        }
        synchronized (this) {
            if (this.next == null) {
                this.next = new j_2(this.f + 1, this);
            }
            return this.next;
        }
    }
}

// Stands in for kotlinx.coroutines.channels.BufferedChannelKt: segment size and cell markers.
package channels;

import kotlinx.coroutines.internal.Symbol;

/**
 * Constants of the segmented channel: the cell count of a segment and the markers that cells and
 * cell updates use.
 */
public final class BufferedChannelKt {
    /** Cells per segment. */
    public static final int SEGMENT_SIZE = 32;
    /** Waiter of a try-receive: it never suspends, it only marks the cell as abandoned. */
    public static final Symbol INTERRUPTED_RCV = new Symbol("INTERRUPTED_RCV");
    /** Cell update result: the receiver left its waiter in the cell. */
    public static final Symbol SUSPEND = new Symbol("SUSPEND");
    /** Cell update result: the receiver would wait but has no waiter. */
    public static final Symbol SUSPEND_NO_WAITER = new Symbol("SUSPEND_NO_WAITER");
    /** Cell update result: the cell is unusable, claim another index. */
    public static final Symbol FAILED = new Symbol("FAILED");
    /** Cell state: the element was taken by a receiver. */
    static final Symbol DONE_RCV = new Symbol("DONE_RCV");
    /** Cell state: a receiver found the cell's sender still writing and spoiled the cell. */
    static final Symbol POISONED = new Symbol("POISONED");
    /** Cell state: a sender's element was refused because the cell was abandoned. */
    static final Symbol INTERRUPTED_SEND = new Symbol("INTERRUPTED_SEND");

    private BufferedChannelKt() {
    }
}

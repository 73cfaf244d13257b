// Stands in for kotlinx.coroutines.channels.BufferedChannelKt (R8 name g2.d_2): segment size and cell markers.
package g2;

/**
 * Constants of the segmented channel: the cell count of a segment and the markers that cells and
 * cell updates use.
 */
public final class d_2 {
    /** Cells per segment. */
    public static final int b = 32;
    /** Waiter of a try-receive: it never suspends, it only marks the cell as abandoned. */
    public static final A.d_2 k = new A.d_2("INTERRUPTED_RCV");
    /** Cell update result: the receiver left its waiter in the cell. */
    public static final A.d_2 m = new A.d_2("SUSPEND");
    /** Cell update result: the receiver would wait but has no waiter. */
    public static final A.d_2 n = new A.d_2("SUSPEND_NO_WAITER");
    /** Cell update result: the cell is unusable, claim another index. */
    public static final A.d_2 o = new A.d_2("FAILED");
    /** Cell state: the element was taken by a receiver. */
    static final A.d_2 DONE_RCV = new A.d_2("DONE_RCV");
    /** Cell state: a receiver found the cell's sender still writing and spoiled the cell. */
    static final A.d_2 POISONED = new A.d_2("POISONED");
    /** Cell state: a sender's element was refused because the cell was abandoned. */
    static final A.d_2 INTERRUPTED_SEND = new A.d_2("INTERRUPTED_SEND");

    private d_2() {
    }
}

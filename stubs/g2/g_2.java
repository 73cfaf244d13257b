// Stands in for kotlinx.coroutines.channels.ChannelResult.Closed (R8 name g2.g_2).
package g2;

/**
 * A try-receive on a channel that is closed and empty; carries the close cause (null for a normal close).
 */
public final class g_2 extends h_2 {
    public final Throwable a;

    public g_2(Throwable cause) {
        this.a = cause;
    }
}

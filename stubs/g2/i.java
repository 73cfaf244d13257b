// Stands in for the companion of kotlinx.coroutines.channels.ChannelResult (R8 name g2.i).
package g2;

/**
 * Holds the shared "no element" result.
 */
public final class i {
    public static final h_2 a = new h_2();

    private i() {
    }
}

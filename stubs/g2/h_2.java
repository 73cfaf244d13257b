// Stands in for kotlinx.coroutines.channels.ChannelResult.Failed (R8 name g2.h_2).
package g2;

/**
 * A try-receive that got no element.
 */
public class h_2 {
}

// Stand-in for the androidx item type (R8 name u.a) reported to content.receiver.ItemListener.
package u;

/**
 * An item reported as added or removed; the listener interface only passes it on.
 */
public class a_2 {
}

// Stand-in for the androidx item type (R8 name u.a) reported to content.receiver.ItemListener.
package u;

/**
 * An item reported as added or removed; it carries the value it stands for. No member is called
 * on it by the listener interface itself.
 */
public class a_2 {
    public final Object value;

    public a_2(Object value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "Item(" + this.value + ')';
    }
}

// Stands in for kotlinx.coroutines.internal.Symbol (R8 name A.d_2): a named marker value.
package A;

/**
 * A marker object compared by identity; its name is only for printing.
 */
public final class d_2 {
    public final String a;

    public d_2(String name) {
        this.a = name;
    }

    @Override
    public String toString() {
        return "<" + this.a + '>';
    }
}

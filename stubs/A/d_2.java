// Stands in for kotlinx.coroutines.internal.Symbol (R8 name A.d_2): a named marker value.
package A;

/**
 * A marker object compared by identity; its name only tells the markers apart when read.
 */
public final class d_2 {
    public final String a;

    public d_2(String name) {
        this.a = name;
    }
}

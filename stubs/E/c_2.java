// Stands in for androidx.lifecycle.viewmodel.MutableCreationExtras (R8 name E.c_2).
package E;

/**
 * Extras that start as a copy of other extras and can then be added to.
 */
public final class c_2 extends b_2 {
    public c_2(b_2 initialExtras) {
        this.a.putAll(initialExtras.a);
    }
}

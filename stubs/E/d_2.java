// Stands in for androidx.lifecycle.viewmodel.CreationExtras.Key (R8 name E.d_2).
package E;

/**
 * A key of the creation extras; keys compare by identity.
 */
public final class d_2 {
    public final String name;

    public d_2(String name) {
        this.name = name;
    }
}

// Stands in for androidx.lifecycle.viewmodel.CreationExtras.Key.
package androidx.lifecycle.viewmodel;

/**
 * A key of the creation extras; keys compare by identity.
 */
public final class CreationExtrasKey {
    public final String name;

    public CreationExtrasKey(String name) {
        this.name = name;
    }
}

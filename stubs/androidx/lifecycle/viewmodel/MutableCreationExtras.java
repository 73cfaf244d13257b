// Stands in for androidx.lifecycle.viewmodel.MutableCreationExtras.
package androidx.lifecycle.viewmodel;

/**
 * Extras that start as a copy of other extras and can then be added to.
 */
public final class MutableCreationExtras extends CreationExtras {
    public MutableCreationExtras(CreationExtras initialExtras) {
        this.map.putAll(initialExtras.map);
    }
}

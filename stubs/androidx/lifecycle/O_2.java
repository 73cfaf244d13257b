// Stands in for androidx.lifecycle.ViewModelStoreOwner (R8 name androidx.lifecycle.O_2).
package androidx.lifecycle;

/**
 * Something that owns a view-model store.
 */
public interface O_2 {
    /** The owner's store. */
    N f();
}

// Stands in for androidx.lifecycle.ViewModelStoreOwner.
package androidx.lifecycle;

/**
 * Something that owns a view-model store.
 */
public interface ViewModelStoreOwner {
    /** The owner's store. */
    ViewModelStore getViewModelStore();
}

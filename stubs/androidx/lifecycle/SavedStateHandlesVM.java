// Stands in for androidx.lifecycle.SavedStateHandlesVM.
package androidx.lifecycle;

/**
 * The view model that keeps an owner's saved-state handles; the callers only create and store it.
 */
public final class SavedStateHandlesVM extends ViewModel {
}

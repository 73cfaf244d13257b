// Stands in for androidx.lifecycle.HasDefaultViewModelProviderFactory.
package androidx.lifecycle;

import E.b_2;

/**
 * An owner that supplies default creation extras for its view models.
 */
public interface HasDefaultViewModelProviderFactory {
    /** The owner's default creation extras. */
    b_2 getDefaultViewModelCreationExtras();
}

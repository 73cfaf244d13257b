// Stands in for androidx.lifecycle.HasDefaultViewModelProviderFactory.
package androidx.lifecycle;

import androidx.lifecycle.viewmodel.CreationExtras;

/**
 * An owner that supplies default creation extras for its view models.
 */
public interface HasDefaultViewModelProviderFactory {
    /** The owner's default creation extras. */
    CreationExtras getDefaultViewModelCreationExtras();
}

// Stands in for androidx.lifecycle.HasDefaultViewModelProviderFactory (R8 name androidx.lifecycle.h_2).
package androidx.lifecycle;

import E.b_2;

/**
 * An owner that supplies default creation extras for its view models.
 */
public interface h_2 {
    /** The owner's default creation extras. */
    b_2 a();
}

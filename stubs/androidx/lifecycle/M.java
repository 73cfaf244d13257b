// Stands in for androidx.lifecycle.ViewModelProvider.NewInstanceFactory (R8 name androidx.lifecycle.M).
package androidx.lifecycle;

import E.d_2;

/**
 * Holds the creation-extras key under which the key of the requested view model is passed.
 */
public final class M {
    public static final d_2 b = new d_2("androidx.lifecycle.ViewModelProvider.NewInstanceFactory.ViewModelKey");

    private M() {
    }
}

// Stands in for androidx.lifecycle.ViewModelProvider.NewInstanceFactory.
package androidx.lifecycle;

import E.d_2;

/**
 * Holds the creation-extras key under which the key of the requested view model is passed.
 */
public final class NewInstanceFactory {
    public static final d_2 VIEW_MODEL_KEY = new d_2("androidx.lifecycle.ViewModelProvider.NewInstanceFactory.ViewModelKey");

    private NewInstanceFactory() {
    }
}

// Stands in for androidx.lifecycle.ViewModelProvider.NewInstanceFactory.
package androidx.lifecycle;

import androidx.lifecycle.viewmodel.CreationExtrasKey;

/**
 * Holds the creation-extras key under which the key of the requested view model is passed.
 */
public final class NewInstanceFactory {
    public static final CreationExtrasKey VIEW_MODEL_KEY = new CreationExtrasKey("androidx.lifecycle.ViewModelProvider.NewInstanceFactory.ViewModelKey");

    /**
     * Private, unlike androidx's NewInstanceFactory constructor.
     */
    private NewInstanceFactory() {
    }
}

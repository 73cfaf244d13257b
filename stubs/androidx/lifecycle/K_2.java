// Stands in for androidx.lifecycle.SavedStateHandlesVM (R8 name androidx.lifecycle.K_2).
package androidx.lifecycle;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The view model that keeps an owner's saved-state handles, by key.
 */
public final class K_2 extends L_2 {
    public final Map<String, Object> handles = new LinkedHashMap<>();
}

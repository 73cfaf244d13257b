// Stands in for androidx.lifecycle.ViewModelStore (R8 name androidx.lifecycle.N).
package androidx.lifecycle;

import java.util.LinkedHashMap;

/**
 * The view models of one owner, by key.
 */
public final class N {
    public final LinkedHashMap<String, L_2> a = new LinkedHashMap<>();
}

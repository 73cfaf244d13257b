// Stands in for androidx.lifecycle.viewmodel.CreationExtras.
package androidx.lifecycle.viewmodel;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Extra values handed to a view-model factory, keyed by their key objects.
 */
public abstract class CreationExtras {
    /** The extras, in insertion order. */
    public final Map<Object, Object> map = new LinkedHashMap<>();
}

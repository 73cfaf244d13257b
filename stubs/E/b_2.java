// Stands in for androidx.lifecycle.viewmodel.CreationExtras (R8 name E.b_2).
package E;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Extra values handed to a view-model factory, keyed by their key objects.
 */
public abstract class b_2 {
    /** The extras, in insertion order. */
    public final Map<Object, Object> a = new LinkedHashMap<>();
}

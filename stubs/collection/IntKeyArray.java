// Stands in for androidx.collection.SparseArrayCompat (named collection.IntKeyArray in the imports).
package collection;

/**
 * An int-keyed array: keys sorted ascending in keys[0..size), their values at the same index in values.
 */
public final class IntKeyArray {
    /** Marks a value slot freed by a removal, which a later insert at that place may reuse. */
    public static final Object DELETED = new Object();

    public int[] keys;
    public Object[] values;
    public int size;

    public IntKeyArray() {
        this.keys = new int[0];
        this.values = new Object[0];
    }
}

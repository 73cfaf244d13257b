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

    /** The value under the key, or null when the key is absent or its slot was freed. */
    public Object get(int key) {
        int index = ArraySearch.binarySearch(this.keys, this.size, key);
        if (index < 0 || this.values[index] == DELETED) {
            return null;
        }
        return this.values[index];
    }
}

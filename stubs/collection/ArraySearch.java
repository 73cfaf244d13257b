// Stands in for androidx.collection.internal.ContainerHelpers (named collection.ArraySearch in the imports).
package collection;

import java.util.Arrays;

/**
 * Binary search over the used prefix of a sorted int array.
 */
public final class ArraySearch {
    private ArraySearch() {
    }

    /**
     * The index of value in array[0..size), or the bitwise complement of the index where it would be
     * inserted (what Arrays.binarySearch answers).
     */
    public static int binarySearch(int[] array, int size, int value) {
        return Arrays.binarySearch(array, 0, size, value);
    }
}

// Stands in for androidx.collection.internal.ContainerHelpers (named collection.ArraySearch in the imports).
package collection;

/**
 * Binary search over the used prefix of a sorted int array.
 */
public final class ArraySearch {
    private ArraySearch() {
    }

    /**
     * The index of value in array[0..size), or the bitwise complement of the index where it would be
     * inserted.
     */
    public static int binarySearch(int[] array, int size, int value) {
        int lo = 0;
        int hi = size - 1;
        while (lo <= hi) {
            int mid = (lo + hi) >>> 1;
            int midVal = array[mid];
            if (midVal < value) {
                lo = mid + 1;
            } else if (midVal > value) {
                hi = mid - 1;
            } else {
                return mid;
            }
        }
        return ~lo;
    }
}

/*
 * Small int helpers for log priorities. compare gives zero or a positive result when priority is
 * at least threshold: threshold 4 with priority 6 gives 1.
 */
package util;

/**
 * Log levels as plain ints: the Android priorities 2 (verbose) to 7 (assert).
 */
public final class Level {
    private Level() {
    }

    /** At or above 0 when a message of the given priority passes the threshold. */
    public static int compare(int threshold, int priority) {
        return Integer.compare(priority, threshold);
    }

    /** The position of a level value, used by switch tables. */
    public static int ordinal(int value) {
        return value;
    }

    /** The first count level values, in order. */
    public static int[] values(int count) {
        // values(3) gives {0, 1, 2}, indexing from zero to match ordinal, which returns its input
        // unchanged.
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i;
        }
        return values;
    }
}

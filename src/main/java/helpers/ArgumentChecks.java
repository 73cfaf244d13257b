/*
 * Static check: checkArgument("f", 0) throws with a message ending "method f", while any nonzero
 * value, negative ones included, passes.
 */
package helpers;

/**
 * Argument checks for enum values passed as ints, where 0 stands for a missing value.
 */
public final class ArgumentChecks {
    private ArgumentChecks() {
    }

    /** Throws when the value of the named parameter is missing (0). */
    public static void checkArgument(String name, int value) {
        if (value == 0) {
            throw new NullPointerException("Parameter specified as non-null is null: method " + name);
        }
    }
}

/*
 * Static equality helper delegating to java.util.Objects.equals; the private constructor prevents
 * instances.
 */
package common;

import java.util.Objects;

/**
 * Null-safe object helpers.
 */
public final class ObjectUtils {
    private ObjectUtils() {
    }

    /** True when both are null or the first equals the second. */
    public static boolean equal(Object a, Object b) {
        return Objects.equals(a, b);
    }
}

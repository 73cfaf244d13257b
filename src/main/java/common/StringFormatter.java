/*
 * Static string helper: concat(null, "x") returns "nullx", and concat("a", null) returns "anull".
 */
package common;

/**
 * Small string helpers.
 */
public final class StringFormatter {
    private StringFormatter() {
    }

    /** The two texts joined; a null reads as "null". */
    public static String concat(String first, String second) {
        return String.valueOf(first) + second;
    }
}

// Stand-in for the compiled joining of string pieces (a StringBuilder append chain).
package text;

/**
 * concat joins three strings in order, like the compiled a + b + c.
 */
public final class Strings {
    private Strings() {
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }
}

// Stand-in for the R8 outline class C.e0 that joins string pieces (StringBuilder append chain).
package C;

/**
 * j joins three strings in order, like the compiled a + b + c.
 */
public final class e0_2 {
    private e0_2() {
    }

    public static String j(String first, String second, String third) {
        return first + second + third;
    }
}

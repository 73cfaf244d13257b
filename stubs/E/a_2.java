// Stands in for androidx.lifecycle.viewmodel.CreationExtras.Empty (R8 name E.a_2).
package E;

/**
 * The extras of an owner that offers none.
 */
public final class a_2 extends b_2 {
    public static final a_2 b = new a_2();

    private a_2() {
    }
}

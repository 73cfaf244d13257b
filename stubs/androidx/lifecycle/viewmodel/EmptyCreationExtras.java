// Stands in for androidx.lifecycle.viewmodel.CreationExtras.Empty.
package androidx.lifecycle.viewmodel;

/**
 * The extras of an owner that offers none.
 */
public final class EmptyCreationExtras extends CreationExtras {
    public static final EmptyCreationExtras INSTANCE = new EmptyCreationExtras();

    private EmptyCreationExtras() {
    }
}

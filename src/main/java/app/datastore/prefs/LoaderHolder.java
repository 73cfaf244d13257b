/*
 * Immutable holder for one class loader, set at construction and exposed as a public final field.
 */
package app.datastore.prefs;

/**
 * Holds the class loader in which the window-extensions check (MultiPurposeSupplier type 2) looks
 * up the extension classes.
 */
public final class LoaderHolder {
    public final ClassLoader loader;

    public LoaderHolder(ClassLoader loader) {
        this.loader = loader;
    }
}

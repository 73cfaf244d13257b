// Stands in for androidx.lifecycle.Observer.
package androidx.lifecycle;

/**
 * Receives each new value of a live value.
 */
public interface Observer {
    /** Called with the new value. */
    void onChanged(Object value);
}

// Stands in for androidx.lifecycle.Observer (R8 name androidx.lifecycle.z_2; not com.google.protobuf.z_2).
package androidx.lifecycle;

/**
 * Receives each new value of a live value.
 */
public interface z_2 {
    /** Called with the new value. */
    void l(Object value);
}

/*
 * A subtype of IllegalStateException, so handlers catching IllegalStateException also catch it; it
 * carries only a message.
 */
package common;

/**
 * Thrown when an object is used outside its allowed life cycle, such as a single-use coordinator
 * started or stopped twice.
 */
public final class IllegalUseException extends IllegalStateException {
    public IllegalUseException(String message) {
        super(message);
    }
}

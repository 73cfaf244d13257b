/*
 * Unchecked exception that carries a message and wraps the underlying write failure as its cause.
 */
package common;

/**
 * Thrown when the environment state can't be written to the app's files.
 */
public final class StateSaveException extends RuntimeException {
    public StateSaveException(String message, Throwable cause) {
        super(message, cause);
    }
}

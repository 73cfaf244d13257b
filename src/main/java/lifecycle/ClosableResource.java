/*
 * Narrows AutoCloseable.close so that it declares no checked exception, and callers can close
 * without a try/catch.
 */
package lifecycle;

/**
 * A resource that the process-wide registry closes with the others; closing never throws a
 * checked exception.
 */
public interface ClosableResource extends AutoCloseable {
    @Override
    void close();
}

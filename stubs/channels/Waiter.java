// Stands in for kotlinx.coroutines.Waiter: a receiver that can wait in a channel cell.
package channels;

/**
 * Something parked in a channel cell; told which cell it waits in so it can clean it on cancellation.
 */
public interface Waiter {
    void invokeOnCancellation(Object segment, int index);
}

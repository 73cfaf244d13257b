// Stands in for kotlinx.coroutines.Waiter (R8 name e2.q0_2): a receiver that can wait in a channel cell.
package e2;

/**
 * Something parked in a channel cell; told which cell it waits in so it can clean it on cancellation.
 */
public interface q0_2 {
    void a(Object segment, int index);
}

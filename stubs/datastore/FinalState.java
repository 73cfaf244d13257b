// Stands in for androidx.datastore.core.Final: the data state of a store whose scope ended with a failure.
package datastore;

/**
 * The last state of a failed store; reads report finalException.
 */
public final class FinalState {
    public final Throwable finalException;

    public FinalState(Throwable finalException) {
        this.finalException = finalException;
    }

    @Override
    public String toString() {
        return "Final(" + this.finalException + ')';
    }
}

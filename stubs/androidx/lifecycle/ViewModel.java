// Stands in for androidx.lifecycle.ViewModel.
package androidx.lifecycle;

import java.util.ArrayList;
import java.util.List;

/**
 * A view model kept by a store; onCleared() runs when the store drops it and closes what was added to it.
 */
public abstract class ViewModel {
    /** Resources closed when the model is cleared. */
    public final List<AutoCloseable> closeables = new ArrayList<>();

    /** Called when the model is cleared; closes the added resources in order. */
    public void onCleared() {
        // An override without super skips this; androidx closes these outside onCleared.
        for (AutoCloseable closeable : this.closeables) {
            try {
                closeable.close();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        this.closeables.clear();
    }
}

// Stands in for the data state of androidx.datastore.core.SingleProcessDataStore (its file bookkeeping is DataStoreHolder).
package datastore;

import java.io.File;
import java.util.Set;

import app.environment.events.PropertyAdder;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * A data store over the file of its DataStoreHolder: its data state (null until data is read) becomes a
 * FinalState when the store's scope fails, and the file is released when the scope completes
 * (PropertyAdder, kind 3). LOCK and ACTIVE_FILES are the holder's process-wide lock and file set.
 */
public final class FileStore {
    public static final Object LOCK = DataStoreHolder.lock;
    public static final Set<String> ACTIVE_FILES = DataStoreHolder.activeFiles;

    public final DataStoreHolder files;
    public final MutableStateFlow<Object> state = StateFlowKt.MutableStateFlow(null);

    public FileStore(DataStoreHolder files, CoroutineScope scope) {
        this.files = files;
        Job job = (Job) scope.getCoroutineContext().get(Job.Key);
        if (job != null) {
            job.invokeOnCompletion(new PropertyAdder(3, this));
        }
    }

    /** The store's file (claimed in ACTIVE_FILES on first use). */
    public File getFile() {
        return this.files.getFile();
    }
}

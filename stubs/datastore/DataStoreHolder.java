// Stands in for the file bookkeeping of androidx.datastore.core.SingleProcessDataStore.
package datastore;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

import app.datastore.prefs.MultiPurposeSupplier;

/**
 * One data store's file: produced on first use, when it is also claimed in the process-wide set of
 * active files (a second store on the same path is refused); released when the store's scope
 * completes.
 */
public final class DataStoreHolder {
    public static final Object lock = new Object();
    public static final Set<String> activeFiles = new LinkedHashSet<>();

    public final Function0<File> fileProvider;
    public final Lazy<Object> file;

    public DataStoreHolder(Function0<File> fileProvider, CoroutineScope scope) {
        this.fileProvider = fileProvider;
        this.file = LazyKt.lazy(new MultiPurposeSupplier(10, this));
        Job job = (Job) scope.getCoroutineContext().get(Job.Key);
        if (job != null) {
            job.invokeOnCompletion(cause -> {
                release();
                return Unit.INSTANCE;
            });
        }
    }

    /** The store's file, claimed on first call. */
    public File getFile() {
        return (File) this.file.getValue();
    }

    /** Gives up the claim on the file, if it was made. */
    public void release() {
        if (this.file.isInitialized()) {
            synchronized (lock) {
                activeFiles.remove(((File) this.file.getValue()).getAbsolutePath());
            }
        }
    }
}

// Stands in for androidx.activity's report-fully-drawn executor (R8 package f): an Executor of the host activity.
package f;

import java.util.concurrent.Executor;

/**
 * Runs work for the host activity (the report-fully-drawn executor).
 */
public interface HostExecutor extends Executor {
}

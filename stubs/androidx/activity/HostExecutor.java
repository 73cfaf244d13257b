// Stands in for androidx.activity's report-fully-drawn executor: an Executor of the host activity.
package androidx.activity;

import java.util.concurrent.Executor;

/**
 * Runs work for the host activity (the report-fully-drawn executor).
 */
public interface HostExecutor extends Executor {
}

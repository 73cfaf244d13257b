// Stands in for androidx.activity's report-fully-drawn callback: a block the host runs.
package androidx.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The host's report-fully-drawn callback.
 */
public interface HostCallback extends Function0<Unit> {
}

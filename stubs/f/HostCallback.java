// Stands in for androidx.activity's report-fully-drawn callback (R8 package f): a block the host runs.
package f;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The host's report-fully-drawn callback.
 */
public interface HostCallback extends Function0<Unit> {
}

/*
 * One Function0 whose label picks the TelemetryInfoHolder that invoke returns. Label 0 hands back
 * the value held in the source's store, and any other label builds a new holder from the source's
 * context.
 */
package app.tracking;

import app.state.StateHolder;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import telemetry.TelemetryInfoHolder;

public final class LazyProvider extends Lambda implements Function0 {
    public final int label;
    public final StateHolder source;

    public LazyProvider(StateHolder source, int label) {
        super(0);
        this.label = label;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        switch (this.label) {
            case 0:
                return (TelemetryInfoHolder) this.source.store.getValue();
            default:
                return new TelemetryInfoHolder(this.source.context);
        }
    }

}

/*
 * One Function0 whose label picks what invoke builds from the owning Recorder. Label 0 gives a new
 * PageviewFlow over the owner's context, and any other label gives a new StateManager.
 */
package app.tracking;

import app.environment.events.StateManager;
import app.pageview.flow.PageviewFlow;
import app.state.EnvironmentStateStore;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ComponentFactory extends Lambda implements Function0 {
    public final int label;
    public final Recorder owner;

    public ComponentFactory(Recorder owner, int label) {
        super(0);
        this.label = label;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (this.label) {
            case 0:
                return new PageviewFlow(this.owner.context);
            default:
                Recorder core = this.owner;
                // The StateManager gets the EnvironmentStateStore read from the owner's stateStore
                // and the owner's info provider.
                return new StateManager((EnvironmentStateStore) core.stateStore.getValue(), core.getInfoProvider());
        }
    }

}

package app.tracking;

import io.heap.core.api.plugin.contract.RuntimeBridge;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import scheduling.Scheduler;

/**
 * Kind 0 runs a SourceForegroundBlock for each list entry and a BridgeForegroundBlock for each
 * bridge. Any other kind runs the SourceBackgroundBlock and BridgeBackgroundBlock variants instead.
 */
public final class BridgeBroadcastTask extends Lambda implements Function0 {
    public final int kind;
    public final ArrayList list;
    public final Set bridges;
    public final Date date;

    public BridgeBroadcastTask(ArrayList list, Set bridges, Date date, int kind) {
        super(0);
        this.kind = kind;
        this.list = list;
        this.bridges = bridges;
        this.date = date;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                {
                    // List entries are all handled before any bridge, and each runBlocking call is
                    // made in turn with the same date.
                    Iterator iterator = list.iterator();
                    while (iterator.hasNext()) {
                        // The list only holds null entries; any other value cannot be cast.
                        if (iterator.next() != null) {
                            throw new ClassCastException();
                        }
                        Scheduler.runBlocking(new SourceForegroundBlock(date));
                    }
                    for (RuntimeBridge bridge : (Set<RuntimeBridge>) bridges) {
                        Scheduler.runBlocking(new BridgeForegroundBlock(bridge, date));
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    // The same order as kind 0 applies here: list entries first, then bridges, all
                    // with the shared date.
                    Iterator iterator = list.iterator();
                    while (iterator.hasNext()) {
                        // The list only holds null entries; any other value cannot be cast.
                        if (iterator.next() != null) {
                            throw new ClassCastException();
                        }
                        Scheduler.runBlocking(new SourceBackgroundBlock(date));
                    }
                    for (RuntimeBridge bridge : (Set<RuntimeBridge>) bridges) {
                        Scheduler.runBlocking(new BridgeBackgroundBlock(bridge, date));
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}

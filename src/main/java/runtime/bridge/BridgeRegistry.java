/*
 * Replays queued ADD and REMOVE mutations against a Recorder's BridgeState, updating its bridge
 * set under the state's ReentrantLock. When the copied recording snapshot is not EMPTY, a refresh
 * or removal block is posted onto the state's events. Each change reads the BridgeState and copies
 * the snapshot first, then locks only around the set update, so logging and posting run outside
 * the lock. Registering and removing a bridge are logged at WARN when the logger level allows it.
 */
package runtime.bridge;

import android.util.Log;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Intrinsics;

import continuation.BridgeHolder;
import app.continuation.MutationType;
import app.datastore.prefs.MultiPurposeSupplier;
import flow.BridgeState;
import app.pageview.flow.PageviewRefreshBlock;
import flow.SourceRemovalBlock;
import app.pageview.flow.BridgeRemovalBlock;
import app.tracking.Recorder;

import app.environment.model.RecordingSnapshot;

import io.heap.core.api.plugin.contract.RuntimeBridge;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.concurrent.locks.ReentrantLock;

import session.SessionSnapshot;

import ops.Mutation;

import app.lifecycle.EventState;
import session.SessionTracker;
import app.lifecycle.VisibilityState;

import util.Level;

import logging.Logger;

/**
 * Queues bridge mutations as Mutation entries. applyOperations replays them against a Recorder and
 * then empties the queue.
 */
public final class BridgeRegistry {
    public final ArrayList pending;

    /**
     * Both variants start with an empty pending list.
     */
    public BridgeRegistry(int variant) {
        switch (variant) {
            case 1:
                this.pending = new ArrayList();
                return;
            default:
                this.pending = new ArrayList();
                new LinkedHashSet();
                return;
        }
    }

    public void addEvent(TimedEntry entry) {
        Intrinsics.checkNotNullParameter(entry, "te");
        // When pending is empty, the method returns without changing anything.
        synchronized (this.pending) {
            Iterator iterator = this.pending.iterator();
            if (iterator.hasNext()) {
                if (iterator.next() != null) {
                    throw new ClassCastException();
                }
                try {
                    throw null;
                } catch (Throwable thrown) {
                    throw null;
                }
            }
        }
    }

    /**
     * Hands a state change's event entry to the queued entries, as addEvent does.
     */
    public void dispatch(TimedEntry entry) {
        addEvent(entry);
    }

    /**
     * Replays queued mutations in insertion order. ADD acts on BridgeHolder values, REMOVE acts on
     * String names or RuntimeBridge instances, and any other value type is skipped.
     */
    public void applyOperations(Recorder recorder) {
        // The loop walks the live list, not a copy; entries leave it only through the clear at the
        // end.
        ArrayList<Mutation> operations = this.pending;
        for (Mutation mutation : operations) {
            // A mutation whose type is neither ADD nor REMOVE is passed over and then dropped by
            // the final clear.
            if (mutation.type == MutationType.ADD) {
                Object value = mutation.value;
                if (value instanceof BridgeHolder) {
                    ((BridgeHolder) value).getClass();
                    RuntimeBridge bridge = ((BridgeHolder) value).bridge;
                    java.util.Date timestamp = ((BridgeHolder) value).timestamp;
                    // The snapshot is copied before the lock is taken, so the decision to post
                    // reflects the state when this mutation is handled.
                    BridgeState bridgeState = recorder.getBridgeState();
                    RecordingSnapshot recordingSnapshot = RecordingSnapshot.copy(recorder.getStateManager().state);
                    bridgeState.getClass();
                    // Each branch locks the BridgeState's own ReentrantLock and unlocks it in
                    // finally, so an exception from the set update cannot leave the lock held.
                    ReentrantLock reentrantLock = bridgeState.lock;
                    reentrantLock.lock();
                    boolean add;
                    try {
                        // Only a reported change counts; if add returns false, nothing is logged
                        // or posted.
                        add = bridgeState.bridges.add(bridge);
                    } finally {
                        reentrantLock.unlock();
                    }
                    if (add) {
                        // The message carries the bridge's fully qualified class name.
                        String message = "Registered runtime bridge ".concat(bridge.getClass().getName());
                        Intrinsics.checkNotNullParameter(message, "message");
                        // Logs only when Logger.level compares at or above Log.WARN.
                        if (Level.compare(Logger.level, Log.WARN) >= 0) {
                            Logger.sink.log(Log.WARN, message, null, null);
                        }
                        // With a snapshot equal to EMPTY, the bridge is still registered and
                        // logged, but no refresh block is posted.
                        if (!recordingSnapshot.equals(RecordingSnapshot.EMPTY)) {
                            SessionSnapshot sessionSnapshot = SessionTracker.current;
                            VisibilityState visibilityState = EventState.current;
                            // The block captures the bridge, the copied snapshot, the holder's
                            // timestamp and the current session. It also records whether
                            // visibility is exactly APP_FOREGROUND; any other state gives false.
                            // It is wrapped in a MultiPurposeSupplier for the events queue.
                            bridgeState.events.post(new MultiPurposeSupplier(new PageviewRefreshBlock(bridge, recordingSnapshot, timestamp, visibilityState == VisibilityState.VISIBILITY_STATE_APP_FOREGROUND, sessionSnapshot)));
                        }
                    }
                }
            } else if (mutation.type == MutationType.REMOVE) {
                // A String value is taken as a name and removed from the state's names under the
                // lock.
                Object value = mutation.value;
                if (value instanceof String) {
                    String name = (String) value;
                    Intrinsics.checkNotNullParameter(name, "name");
                    BridgeState bridgeState = recorder.getBridgeState();
                    RecordingSnapshot recordingSnapshot = RecordingSnapshot.copy(recorder.getStateManager().state);
                    bridgeState.getClass();
                    // Holder carries the removed entry out of the locked section into the
                    // SourceRemovalBlock.
                    Ref.ObjectRef holder = new Ref.ObjectRef();
                    ReentrantLock reentrantLock = bridgeState.lock;
                    reentrantLock.lock();
                    try {
                        if ((holder.element = bridgeState.names.remove(name)) != null) {
                            throw new ClassCastException();
                        }
                        Intrinsics.areEqual(null, name);
                    } finally {
                        reentrantLock.unlock();
                    }
                    // The SourceRemovalBlock receives the holder itself, not its element, and is
                    // posted only for a non-EMPTY snapshot.
                    if (!recordingSnapshot.equals(RecordingSnapshot.EMPTY)) {
                        bridgeState.events.post(new MultiPurposeSupplier(new SourceRemovalBlock(holder)));
                    }
                } else if (value instanceof RuntimeBridge) {
                    // A RuntimeBridge value is removed from the same bridges collection that ADD
                    // fills.
                    RuntimeBridge bridge = (RuntimeBridge) value;
                    Intrinsics.checkNotNullParameter(bridge, "bridge");
                    BridgeState bridgeState = recorder.getBridgeState();
                    RecordingSnapshot recordingSnapshot = RecordingSnapshot.copy(recorder.getStateManager().state);
                    bridgeState.getClass();
                    ReentrantLock reentrantLock = bridgeState.lock;
                    reentrantLock.lock();
                    boolean removed;
                    try {
                        // The lock guards only the removal; posting and logging below run after it
                        // is released.
                        removed = bridgeState.bridges.remove(bridge);
                    } finally {
                        reentrantLock.unlock();
                    }
                    // Only a bridge that was actually in the set is logged or reported. With a
                    // non-EMPTY snapshot, the BridgeRemovalBlock is posted before logging.
                    if (removed) {
                        if (recordingSnapshot.equals(RecordingSnapshot.EMPTY)) {
                            String message = "Removed runtime bridge ".concat(bridge.getClass().getName());
                            Intrinsics.checkNotNullParameter(message, "message");
                            if (Level.compare(Logger.level, Log.WARN) >= 0) {
                                Logger.sink.log(Log.WARN, message, null, null);
                            }
                        } else {
                            bridgeState.events.post(new MultiPurposeSupplier(new BridgeRemovalBlock(bridge)));
                            String message = "Removed runtime bridge ".concat(bridge.getClass().getName());
                            Intrinsics.checkNotNullParameter(message, "message");
                            if (Level.compare(Logger.level, Log.WARN) >= 0) {
                                Logger.sink.log(Log.WARN, message, null, null);
                            }
                        }
                    }
                }
            }
        }
        // The clear runs only after the whole loop. If any mutation throws, every queued mutation
        // stays in pending, including those already applied, and is replayed on the next call.
        operations.clear();
    }
}

/*
 * Holds the recording state that actions work on, in public fields that are reassigned in place.
 * Every holder of one instance sees a change, while copies taken earlier with copy() keep their
 * values. Resetting takes its values from EMPTY, so a cleared snapshot holds the same default
 * message instances that EMPTY does.
 */
package app.environment.model;

import io.heap.core.Options;
import io.heap.core.common.proto.CommonProtos$PageviewInfo;
import io.heap.core.common.proto.EnvironmentStateProtos$EnvironmentState;

import java.util.Objects;

/**
 * The live recording state that StateManager hands to each action.
 *
 * <p>Canonical members: fields {@code environment}, {@code options}, {@code pageviewInfo} (the last
 * pageview; read it under this name, not lastPageview/currentPageview/defaultPageview) and
 * {@code versionChecked}; {@code EMPTY} (nothing loaded); static {@code copy(snapshot)} (for the
 * old of/from); {@code reset()} and {@code clearOptions()}.
 *
 * <p>A snapshot is empty when it holds no environment: equality covers the environment, the
 * pageview and the version flag. Options are settings carried across a reset, so a stopped
 * recording compares equal to EMPTY whatever options it last had.
 */
public final class RecordingSnapshot {
    /**
     * Built once from the default protobuf instances, a new Options and false; reset() reads its
     * environment and pageview fields.
     */
    public static final RecordingSnapshot EMPTY = new RecordingSnapshot(EnvironmentStateProtos$EnvironmentState.getDefaultInstance(), new Options(), CommonProtos$PageviewInfo.getDefaultInstance(), false);

    public EnvironmentStateProtos$EnvironmentState environment;
    public Options options;
    public CommonProtos$PageviewInfo pageviewInfo;
    public boolean versionChecked;

    public RecordingSnapshot(EnvironmentStateProtos$EnvironmentState environment, Options options, CommonProtos$PageviewInfo pageviewInfo, boolean versionChecked) {
        this.environment = environment;
        this.options = options;
        this.pageviewInfo = pageviewInfo;
        this.versionChecked = versionChecked;
    }

    /** A new snapshot holding the same values; the messages are immutable and shared. */
    public static RecordingSnapshot copy(RecordingSnapshot snapshot) {
        // A shallow copy: the new snapshot also shares the same Options object with the original.
        return new RecordingSnapshot(snapshot.environment, snapshot.options, snapshot.pageviewInfo, snapshot.versionChecked);
    }

    /** Drops the environment, the pageview and the version flag; the options stay. */
    public void reset() {
        this.environment = EMPTY.environment;
        this.pageviewInfo = EMPTY.pageviewInfo;
        this.versionChecked = false;
    }

    /** Clears everything a new user must not inherit; same as reset(), the options stay. */
    public void clearOptions() {
        reset();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RecordingSnapshot)) {
            return false;
        }
        RecordingSnapshot snapshot = (RecordingSnapshot) other;
        // For example, two snapshots with equal environment and pageview, both flags false, but
        // different Options compare equal.
        return this.versionChecked == snapshot.versionChecked
                && Objects.equals(this.environment, snapshot.environment)
                && Objects.equals(this.pageviewInfo, snapshot.pageviewInfo);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal snapshots get equal hashes
        // whatever their options.
        return Objects.hash(this.environment, this.pageviewInfo, this.versionChecked);
    }
}

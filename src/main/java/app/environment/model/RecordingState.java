package app.environment.model;

import java.util.Objects;

/**
 * Result of StateManager.dispatch: a copy of the state after the action ({@code snapshot}) and
 * what the action changed ({@code status}).
 */
public final class RecordingState {
    public final RecordingSnapshot snapshot;
    public final Status status;

    public RecordingState(RecordingSnapshot snapshot, Status status) {
        this.snapshot = snapshot;
        this.status = status;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RecordingState)) {
            return false;
        }
        RecordingState state = (RecordingState) other;
        return Objects.equals(this.snapshot, state.snapshot) && this.status == state.status;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.snapshot, this.status);
    }

    @Override
    public String toString() {
        return "RecordingState(snapshot=" + this.snapshot + ", status=" + this.status + ')';
    }
}

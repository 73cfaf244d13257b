/*
 * Immutable pair of the post-action snapshot and its Status; both references are final, but the
 * objects they point to are mutable.
 */
package app.environment.model;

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
}

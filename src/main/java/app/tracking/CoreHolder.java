/*
 * Wraps one Recorder reference in an immutable holder object.
 */
package app.tracking;

public final class CoreHolder {
    public final Recorder core;

    public CoreHolder(Recorder core) {
        this.core = core;
    }
}

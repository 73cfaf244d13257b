/*
 * Collects what one action changed, for Recorder to read. Every flag starts false and
 * previousAppInfo starts null. hasChanges decides between the queued state-change path and the
 * unchanged path. sessionStartFlag and previousAppInfo are carried along as data and never decide
 * that choice.
 */
package app.environment.model;

import io.heap.core.common.proto.CommonProtos$ApplicationInfo;

/**
 * What one action changed; every outcome is set and read under the one name below.
 *
 * <p>Canonical fields: {@code stopRecording} (was environmentCleared), {@code startRecording}
 * (was recordingStarted/needsInit), {@code environmentUpdated} (new user; was
 * environmentChanged), {@code identitySet} (was stateChanged), {@code sessionStarted},
 * {@code sessionStartFlag}, {@code sessionExtended}, {@code versionChanged} (was
 * activePageviewChanged) with {@code previousAppInfo} (was previousApplicationInfo),
 * {@code pageviewTracked} (was currentPageviewChanged); and {@code hasChanges()}.
 */
public final class Status {
    public boolean stopRecording;
    public boolean startRecording;
    public boolean environmentUpdated;
    public boolean identitySet;
    public boolean sessionStarted;
    /** The persist argument handed to the session start; not an outcome by itself. */
    public boolean sessionStartFlag;
    public boolean sessionExtended;
    public boolean versionChanged;
    public CommonProtos$ApplicationInfo previousAppInfo;
    public boolean pageviewTracked;

    /** True when any outcome was set, so the caller has follow-up work to run. */
    public boolean hasChanges() {
        // Example: an action that sets only sessionStartFlag gives false here, because that flag
        // and previousAppInfo are left out.
        return this.stopRecording || this.startRecording || this.environmentUpdated || this.identitySet
                || this.sessionStarted || this.sessionExtended || this.versionChanged || this.pageviewTracked;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order, including the two that hasChanges ignores.
        return "Status(stopRecording=" + this.stopRecording + ", startRecording=" + this.startRecording
                + ", environmentUpdated=" + this.environmentUpdated + ", identitySet=" + this.identitySet
                + ", sessionStarted=" + this.sessionStarted + ", sessionStartFlag=" + this.sessionStartFlag
                + ", sessionExtended=" + this.sessionExtended + ", versionChanged=" + this.versionChanged
                + ", previousAppInfo=" + this.previousAppInfo + ", pageviewTracked=" + this.pageviewTracked + ')';
    }
}

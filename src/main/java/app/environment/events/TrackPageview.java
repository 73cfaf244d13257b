/*
 * Records a pageview against the current snapshot. A snapshot equal to RecordingSnapshot.EMPTY
 * only produces a warning that names libraryName. Otherwise StateManager.applyUpdate first starts
 * or extends the session at the pageview's timestamp. Then a PageviewUpdate built from the title,
 * referrer, URI and both property maps edits the environment and pageview builders, and both
 * fields of the snapshot are replaced.
 */
package app.environment.events;

import android.util.Log;
import app.environment.model.RecordingSnapshot;
import app.environment.model.Status;
import logging.Logger;
import proto.EnvironmentStateBuilder;
import util.Level;

import io.heap.core.common.proto.CommonProtos$PageviewInfo;
import io.heap.core.common.proto.EnvironmentStateProtos$EnvironmentState;

import java.net.URI;
import java.util.Date;
import java.util.LinkedHashMap;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class TrackPageview extends Lambda implements Function1 {
    /**
     * Appears only in the warning logged for an EMPTY snapshot.
     */
    public final String libraryName;
    public final StateManager manager;
    public final Date timestamp;
    public final LinkedHashMap properties;
    public final LinkedHashMap sessionProperties;
    public final String referrer;
    public final String title;
    public final URI uri;

    public TrackPageview(String libraryName, StateManager stateManager, Date date, LinkedHashMap properties, LinkedHashMap sessionProperties, String referrer, String title, URI uri) {
        super(1);
        this.libraryName = libraryName;
        this.manager = stateManager;
        this.timestamp = date;
        this.properties = properties;
        this.sessionProperties = sessionProperties;
        this.referrer = referrer;
        this.title = title;
        this.uri = uri;
    }

    @Override
    public final Object invoke(Object snapshot) {
        RecordingSnapshot recordingSnapshot = (RecordingSnapshot) snapshot;
        Intrinsics.checkNotNullParameter(recordingSnapshot, "state");
        Status status = new Status();
        if (recordingSnapshot.equals(RecordingSnapshot.EMPTY)) {
            String message = "Heap.trackPageview was called before Heap.startRecording and will not be recorded. It is possible that the " + this.libraryName + " library was not properly configured.";
            Intrinsics.checkNotNullParameter(message, "message");
            if (Level.compare(Logger.level, Log.WARN) >= 0) {
                Logger.sink.log(Log.WARN, message, null, null);
            }
        } else {
            // extend is true and persist false, so a live session is always extended and an
            // expired one is replaced before the pageview is applied. The pageview then lands in
            // the session current at timestamp.
            this.manager.applyUpdate(recordingSnapshot, status, this.timestamp, true, false);
            PageviewUpdate update = new PageviewUpdate(this.timestamp, this.title, this.referrer, this.uri, this.properties, this.sessionProperties);
            // Builders are taken after applyUpdate, so the PageviewUpdate sees the session changes
            // it made.
            EnvironmentStateBuilder environmentBuilder = (EnvironmentStateBuilder) recordingSnapshot.environment.toBuilder();
            io.heap.core.common.proto.PageviewInfoBuilder pageviewBuilder = (io.heap.core.common.proto.PageviewInfoBuilder) recordingSnapshot.pageviewInfo.toBuilder();
            update.invoke(environmentBuilder, pageviewBuilder);
            recordingSnapshot.environment = (EnvironmentStateProtos$EnvironmentState) environmentBuilder.build();
            recordingSnapshot.pageviewInfo = (CommonProtos$PageviewInfo) pageviewBuilder.build();
            // Set only on the non-empty path. An EMPTY snapshot returns a Status without it.
            status.pageviewTracked = true;
        }
        return status;
    }
}

/*
 * Extends the active session of a RecordingSnapshot as a no-argument action, so it can be handed
 * to SessionManager.checkAppVersion. It copies the environment and pageview into builders and lets
 * SessionExtender apply the captured expiry and telemetry info to them. It then stores both
 * rebuilt messages back on the snapshot.
 */
package app.environment.events;

import com.google.protobuf.WireBuilder;

import io.heap.core.common.proto.CommonProtos$PageviewInfo;
import io.heap.core.common.proto.EnvironmentStateProtos$EnvironmentState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import proto.EnvironmentStateBuilder;
import app.environment.model.RecordingSnapshot;
import telemetry.TelemetryInfoHolder;

public final class SessionExtension extends Lambda implements Function0 {
    public final RecordingSnapshot state;
    /**
     * The new expiry in epoch milliseconds, computed by extendSession as the given time plus five
     * minutes.
     */
    public final long sessionExpiry;
    public final TelemetryInfoHolder infoHolder;

    public SessionExtension(RecordingSnapshot recordingSnapshot, long sessionExpiry, TelemetryInfoHolder telemetryInfoHolder) {
        super(0);
        this.state = recordingSnapshot;
        this.sessionExpiry = sessionExpiry;
        this.infoHolder = telemetryInfoHolder;
    }

    @Override
    public final Object invoke() {
        long sessionExpiry = this.sessionExpiry;
        TelemetryInfoHolder infoHolder = this.infoHolder;
        RecordingSnapshot recordingSnapshot = this.state;
        SessionExtender sessionExtender = new SessionExtender(recordingSnapshot, sessionExpiry, infoHolder);
        WireBuilder environmentBuilder = (EnvironmentStateBuilder) recordingSnapshot.environment.toBuilder();
        WireBuilder builder = (io.heap.core.common.proto.PageviewInfoBuilder) recordingSnapshot.pageviewInfo.toBuilder();
        // The extender changes both builders in place; only after it returns are they built and
        // stored.
        sessionExtender.invoke(environmentBuilder, builder);
        recordingSnapshot.environment = (EnvironmentStateProtos$EnvironmentState) environmentBuilder.build();
        recordingSnapshot.pageviewInfo = (CommonProtos$PageviewInfo) builder.build();
        return Unit.INSTANCE;
    }
}

/*
 * Pushes a session's last-activity time forward to a given timestamp and refreshes the application
 * info on the environment builder. It logs the extension when the logger level allows WARN. The
 * pageview builder is only null-checked. The logged session id is read from the stored snapshot,
 * not from the builder being edited.
 */
package app.environment.events;

import android.util.Log;
import com.google.protobuf.WireBuilder;

import io.heap.core.common.proto.CommonProtos$ApplicationInfo;
import io.heap.core.common.proto.EnvironmentStateProtos$EnvironmentState;

import java.util.Date;

import proto.EnvironmentStateBuilder;
import kotlin.Unit;
import util.Level;
import kotlin.jvm.functions.Function2;
import logging.Logger;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.environment.model.RecordingSnapshot;
import telemetry.TelemetryInfoHolder;

public final class SessionExtender extends Lambda implements Function2 {
   /**
    * Used only to read the active session id for the log message.
    */
   public final RecordingSnapshot state;
   /**
    * The new last-activity time, in milliseconds, passed to new Date for the log text.
    */
   public final long timestamp;
   public final TelemetryInfoHolder applicationInfoSource;

   public SessionExtender(RecordingSnapshot state, long timestamp, TelemetryInfoHolder applicationInfoSource) {
      super(2);
      this.state = state;
      this.timestamp = timestamp;
      this.applicationInfoSource = applicationInfoSource;
   }

   @Override
   public final Object invoke(Object environment, Object lastPageview) {
      WireBuilder environmentBuilder = (EnvironmentStateBuilder)environment;
      io.heap.core.common.proto.PageviewInfoBuilder pageviewBuilder = (io.heap.core.common.proto.PageviewInfoBuilder)lastPageview;
      Intrinsics.checkNotNullParameter(environmentBuilder, "environmentBuilder");
      Intrinsics.checkNotNullParameter(pageviewBuilder, "<anonymous parameter 1>");
      long extendedUntil = this.timestamp;
      // The id comes from the snapshot's current environment, so edits already made to the builder
      // are not reflected in the message.
      String message = "Extended session with ID: " + this.state.environment.getActiveSession().getId() + " to " + new Date(extendedUntil) + ".";
      Intrinsics.checkNotNullParameter(message, "message");
      // The message is emitted only when Level.compare of the logger level against Log.WARN is
      // non-negative.
      if (Level.compare(Logger.level, Log.WARN) >= 0) {
         Logger.sink.log(Log.WARN, message, null, null);
      }

      environmentBuilder.ensureMutable();
      // The timestamp overwrites last activity outright, so a value earlier than the current one
      // moves it backward.
      EnvironmentStateProtos$EnvironmentState.setLastActivityTime((EnvironmentStateProtos$EnvironmentState)environmentBuilder.instance, extendedUntil);
      // Application info is fetched again on each extension, replacing whatever the environment
      // held.
      CommonProtos$ApplicationInfo applicationInfo = this.applicationInfoSource.getApplicationInfo();
      environmentBuilder.ensureMutable();
      EnvironmentStateProtos$EnvironmentState.setApplicationInfo((EnvironmentStateProtos$EnvironmentState)environmentBuilder.instance, applicationInfo);
      return Unit.INSTANCE;
   }
}

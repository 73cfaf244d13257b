/*
 * Starts a fresh session and pageview at a given date and records them in the environment state.
 * It builds a pageview and a session, each with its own generated id and both timestamped with the
 * stored date. It then sets the active session, current application info and active unattributed
 * pageview on the environment builder, and merges the pageview into the last-pageview builder.
 * DeferredAction kind 0 runs it against a snapshot's builders and then builds both.
 */
package app.environment.events;

import com.google.protobuf.Timestamp;
import com.google.protobuf.WireBuilder;

import io.heap.core.common.proto.CommonProtos$ApplicationInfo;
import io.heap.core.common.proto.CommonProtos$PageviewInfo;
import io.heap.core.common.proto.CommonProtos$SessionInfo;
import io.heap.core.common.proto.EnvironmentStateProtos$EnvironmentState;

import java.util.Date;

import proto.EnvironmentStateBuilder;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import telemetry.IdGenerator;
import telemetry.TelemetryInfoHolder;
import telemetry.TelemetryUtils;

public final class PageviewSessionUpdater extends Lambda implements Function2 {
   /**
    * The single start time used for both the pageview and the session timestamps.
    */
   public final Date date;
   /**
    * It is queried on every invoke, so each run records the application info current at that
    * moment.
    */
   public final TelemetryInfoHolder applicationInfoSource;

   public PageviewSessionUpdater(Date date, TelemetryInfoHolder applicationInfoSource) {
      super(2);
      this.date = date;
      this.applicationInfoSource = applicationInfoSource;
   }

   @Override
   public final Object invoke(Object environment, Object lastPageview) {
      WireBuilder environmentBuilder = (EnvironmentStateBuilder)environment;
      WireBuilder lastPageviewBuilder = (io.heap.core.common.proto.PageviewInfoBuilder)lastPageview;
      Intrinsics.checkNotNullParameter(environmentBuilder, "environmentBuilder");
      Intrinsics.checkNotNullParameter(lastPageviewBuilder, "lastPageviewInfoBuilder");
      WireBuilder pageviewBuilder = CommonProtos$PageviewInfo.newBuilder();
      // The pageview id and session id come from separate generateId calls, so they are
      // independent values.
      String pageviewId = IdGenerator.generateId();
      pageviewBuilder.ensureMutable();
      CommonProtos$PageviewInfo.setId((CommonProtos$PageviewInfo)pageviewBuilder.instance, pageviewId);
      Timestamp.Builder pageviewTimeBuilder = Timestamp.newBuilder();
      Intrinsics.checkNotNullExpressionValue(pageviewTimeBuilder, "newBuilder()");
      Date startDate = this.date;
      Timestamp pageviewTime = TelemetryUtils.toTimestamp(pageviewTimeBuilder, startDate);
      pageviewBuilder.ensureMutable();
      CommonProtos$PageviewInfo.setTime((CommonProtos$PageviewInfo)pageviewBuilder.instance, pageviewTime);
      CommonProtos$PageviewInfo pageviewInfo = (CommonProtos$PageviewInfo)pageviewBuilder.build();
      WireBuilder sessionBuilder = CommonProtos$SessionInfo.newBuilder();
      String sessionId = IdGenerator.generateId();
      sessionBuilder.ensureMutable();
      CommonProtos$SessionInfo.setId((CommonProtos$SessionInfo)sessionBuilder.instance, sessionId);
      Timestamp.Builder sessionTimeBuilder = Timestamp.newBuilder();
      Intrinsics.checkNotNullExpressionValue(sessionTimeBuilder, "newBuilder()");
      // Reusing startDate gives the session and pageview identical timestamps.
      Timestamp sessionTime = TelemetryUtils.toTimestamp(sessionTimeBuilder, startDate);
      sessionBuilder.ensureMutable();
      CommonProtos$SessionInfo.setTime((CommonProtos$SessionInfo)sessionBuilder.instance, sessionTime);
      CommonProtos$SessionInfo sessionInfo = (CommonProtos$SessionInfo)sessionBuilder.build();
      // Each write into the builder's instance is preceded by ensureMutable on that builder.
      environmentBuilder.ensureMutable();
      EnvironmentStateProtos$EnvironmentState.setActiveSession((EnvironmentStateProtos$EnvironmentState)environmentBuilder.instance, sessionInfo);
      CommonProtos$ApplicationInfo applicationInfo = this.applicationInfoSource.getApplicationInfo();
      environmentBuilder.ensureMutable();
      EnvironmentStateProtos$EnvironmentState.setApplicationInfo((EnvironmentStateProtos$EnvironmentState)environmentBuilder.instance, applicationInfo);
      environmentBuilder.ensureMutable();
      EnvironmentStateProtos$EnvironmentState.setActiveUnattributedPageview((EnvironmentStateProtos$EnvironmentState)environmentBuilder.instance, pageviewInfo);
      // The merge copies the new pageview into the caller's last-pageview builder. Fields the new
      // message sets replace old ones, and fields it leaves unset are kept.
      lastPageviewBuilder.mergeFrom(pageviewInfo);
      return Unit.INSTANCE;
   }
}

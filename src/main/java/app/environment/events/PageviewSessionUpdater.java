package app.environment.events;

import com.google.protobuf.Timestamp;
import com.google.protobuf.z_2;

import io.heap.core.common.proto.CommonProtos$ApplicationInfo;
import io.heap.core.common.proto.CommonProtos$PageviewInfo;
import io.heap.core.common.proto.CommonProtos$SessionInfo;
import io.heap.core.common.proto.EnvironmentStateProtos$EnvironmentState;

import java.util.Date;

import proto.EnvironmentStateBuilder;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import jvm.Task;
import telemetry.IdGenerator;
import telemetry.TelemetryInfoHolder;
import telemetry.TelemetryUtils;

/**
 * Starts a new pageview and a new session, both stamped with the date given at construction.
 */
public final class PageviewSessionUpdater extends Task implements Function2 {
   public final Date date;
   public final TelemetryInfoHolder applicationInfoSource;

   public PageviewSessionUpdater(Date date, TelemetryInfoHolder applicationInfoSource) {
      super(2);
      this.date = date;
      this.applicationInfoSource = applicationInfoSource;
   }

   @Override
   public final Object invoke(Object environment, Object lastPageview) {
      z_2 environmentBuilder = (EnvironmentStateBuilder)environment;
      z_2 lastPageviewBuilder = (io.heap.core.common.proto.a_2)lastPageview;
      Intrinsics.checkNotNullParameter(environmentBuilder, "environmentBuilder");
      Intrinsics.checkNotNullParameter(lastPageviewBuilder, "lastPageviewInfoBuilder");
      z_2 pageviewBuilder = CommonProtos$PageviewInfo.D();
      // The pageview and session get separately generated ids, though they share one start time.
      String pageviewId = IdGenerator.generateId();
      pageviewBuilder.d();
      CommonProtos$PageviewInfo.t((CommonProtos$PageviewInfo)pageviewBuilder.e, pageviewId);
      Timestamp.Builder pageviewTimeBuilder = Timestamp.newBuilder();
      Intrinsics.checkNotNullExpressionValue(pageviewTimeBuilder, "newBuilder()");
      Date startDate = this.date;
      // The same Date is used for the session below, so both start times are identical.
      Timestamp pageviewTime = TelemetryUtils.toTimestamp(pageviewTimeBuilder, startDate);
      pageviewBuilder.d();
      CommonProtos$PageviewInfo.u((CommonProtos$PageviewInfo)pageviewBuilder.e, pageviewTime);
      CommonProtos$PageviewInfo pageviewInfo = (CommonProtos$PageviewInfo)pageviewBuilder.b();
      z_2 sessionBuilder = CommonProtos$SessionInfo.x();
      String sessionId = IdGenerator.generateId();
      sessionBuilder.d();
      CommonProtos$SessionInfo.t((CommonProtos$SessionInfo)sessionBuilder.e, sessionId);
      Timestamp.Builder sessionTimeBuilder = Timestamp.newBuilder();
      Intrinsics.checkNotNullExpressionValue(sessionTimeBuilder, "newBuilder()");
      Timestamp sessionTime = TelemetryUtils.toTimestamp(sessionTimeBuilder, startDate);
      sessionBuilder.d();
      CommonProtos$SessionInfo.u((CommonProtos$SessionInfo)sessionBuilder.e, sessionTime);
      CommonProtos$SessionInfo sessionInfo = (CommonProtos$SessionInfo)sessionBuilder.b();
      environmentBuilder.d();
      EnvironmentStateProtos$EnvironmentState.v((EnvironmentStateProtos$EnvironmentState)environmentBuilder.e, sessionInfo);
      // Application info is fetched again on each invoke rather than captured at construction.
      CommonProtos$ApplicationInfo applicationInfo = this.applicationInfoSource.getApplicationInfo();
      environmentBuilder.d();
      EnvironmentStateProtos$EnvironmentState.x((EnvironmentStateProtos$EnvironmentState)environmentBuilder.e, applicationInfo);
      environmentBuilder.d();
      EnvironmentStateProtos$EnvironmentState.y((EnvironmentStateProtos$EnvironmentState)environmentBuilder.e, pageviewInfo);
      // The same pageviewInfo written into the environment is handed to the last-pageview builder,
      // so both carry the same id and time.
      lastPageviewBuilder.e(pageviewInfo);
      return Unit.INSTANCE;
   }
}

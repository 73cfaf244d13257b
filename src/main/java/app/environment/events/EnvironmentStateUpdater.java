/*
 * Edits an environment-state builder in place; which edit depends on kind. Kind 0 (SESSION_RESET)
 * installs a placeholder session and placeholder unattributed pageview, both timestamped at the
 * epoch, and zeroes last activity. Any other kind (ENVIRONMENT_CLEAR, also exposed as INSTANCE)
 * assigns a freshly generated user id and clears the identity. The second argument is only
 * null-checked and never written. Callers pass the builders and must build them afterward to see
 * the result.
 */
package app.environment.events;

import com.google.protobuf.Timestamp;
import com.google.protobuf.WireBuilder;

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
import telemetry.TelemetryUtils;

public final class EnvironmentStateUpdater extends Lambda implements Function2 {
   public static final EnvironmentStateUpdater ENVIRONMENT_CLEAR;
   public static final EnvironmentStateUpdater SESSION_RESET;
   /** The new-user update (kind 1) under the name SessionManager.authenticateUser uses. */
   public static final EnvironmentStateUpdater INSTANCE;
   /**
    * 0 selects the placeholder reset; any other value selects the new-user branch.
    */
   public final int kind;

   static {
      // Both shared instances are built with arity 2, matching the two-argument invoke.
      SESSION_RESET = new EnvironmentStateUpdater(2, 0);
      ENVIRONMENT_CLEAR = new EnvironmentStateUpdater(2, 1);
      INSTANCE = ENVIRONMENT_CLEAR;
   }

   public EnvironmentStateUpdater(int arity, int kind) {
      super(arity);
      this.kind = kind;
   }

   @Override
   public final Object invoke(Object environment, Object lastPageview) {
      switch (this.kind) {
         case 0: {
            WireBuilder environmentBuilder = (EnvironmentStateBuilder)environment;
            io.heap.core.common.proto.PageviewInfoBuilder pageviewBuilder = (io.heap.core.common.proto.PageviewInfoBuilder)lastPageview;
            Intrinsics.checkNotNullParameter(environmentBuilder, "environmentBuilder");
            Intrinsics.checkNotNullParameter(pageviewBuilder, "<anonymous parameter 1>");
            // The session gets a fixed id and a time of new Date(0L), the epoch, so it can be told
            // apart from sessions with generated ids.
            WireBuilder sessionBuilder = CommonProtos$SessionInfo.newBuilder();
            sessionBuilder.ensureMutable();
            CommonProtos$SessionInfo.setId((CommonProtos$SessionInfo)sessionBuilder.instance, "Not a real session");
            Timestamp.Builder sessionTimeBuilder = Timestamp.newBuilder();
            Intrinsics.checkNotNullExpressionValue(sessionTimeBuilder, "newBuilder()");
            Timestamp sessionTime = TelemetryUtils.toTimestamp(sessionTimeBuilder, new Date(0L));
            sessionBuilder.ensureMutable();
            CommonProtos$SessionInfo.setTime((CommonProtos$SessionInfo)sessionBuilder.instance, sessionTime);
            CommonProtos$SessionInfo sessionInfo = (CommonProtos$SessionInfo)sessionBuilder.build();
            // Every write below is preceded by the same ensureMutable() call on its builder. Keep the pairing
            // when adding or moving writes.
            environmentBuilder.ensureMutable();
            EnvironmentStateProtos$EnvironmentState.setActiveSession((EnvironmentStateProtos$EnvironmentState)environmentBuilder.instance, sessionInfo);
            WireBuilder pageviewInfoBuilder = CommonProtos$PageviewInfo.newBuilder();
            pageviewInfoBuilder.ensureMutable();
            // The pageview placeholder follows the same pattern: a fixed id and an epoch time.
            CommonProtos$PageviewInfo.setId((CommonProtos$PageviewInfo)pageviewInfoBuilder.instance, "Not a real unattributed pageview");
            Timestamp.Builder pageviewTimeBuilder = Timestamp.newBuilder();
            Intrinsics.checkNotNullExpressionValue(pageviewTimeBuilder, "newBuilder()");
            Timestamp pageviewTime = TelemetryUtils.toTimestamp(pageviewTimeBuilder, new Date(0L));
            pageviewInfoBuilder.ensureMutable();
            CommonProtos$PageviewInfo.setTime((CommonProtos$PageviewInfo)pageviewInfoBuilder.instance, pageviewTime);
            CommonProtos$PageviewInfo pageviewInfo = (CommonProtos$PageviewInfo)pageviewInfoBuilder.build();
            environmentBuilder.ensureMutable();
            EnvironmentStateProtos$EnvironmentState.setActiveUnattributedPageview((EnvironmentStateProtos$EnvironmentState)environmentBuilder.instance, pageviewInfo);
            environmentBuilder.ensureMutable();
            // Last activity is set to 0, matching the epoch times above.
            EnvironmentStateProtos$EnvironmentState.setLastActivityTime((EnvironmentStateProtos$EnvironmentState)environmentBuilder.instance, 0L);
            break;
         }
         // The pageview builder is checked for null but otherwise untouched here.
         default: {
            WireBuilder environmentBuilder = (EnvironmentStateBuilder)environment;
            io.heap.core.common.proto.PageviewInfoBuilder pageviewBuilder = (io.heap.core.common.proto.PageviewInfoBuilder)lastPageview;
            Intrinsics.checkNotNullParameter(environmentBuilder, "environmentBuilder");
            Intrinsics.checkNotNullParameter(pageviewBuilder, "<anonymous parameter 1>");
            // A new id replaces the user id, and the identity is then cleared, so the state no
            // longer carries the previous user or identity.
            String id = IdGenerator.generateId();
            environmentBuilder.ensureMutable();
            EnvironmentStateProtos$EnvironmentState.setUserId((EnvironmentStateProtos$EnvironmentState)environmentBuilder.instance, id);
            environmentBuilder.ensureMutable();
            EnvironmentStateProtos$EnvironmentState.clearIdentity((EnvironmentStateProtos$EnvironmentState)environmentBuilder.instance);
         }
      }

      return Unit.INSTANCE;
   }
}

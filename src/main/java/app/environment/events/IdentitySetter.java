/*
 * Applies a new user identity to a RecordingSnapshot for kind 0, or reports an undelivered
 * coroutine element for other kinds. In kind 0, an empty identity or an empty snapshot only warns,
 * and an unchanged identity does nothing. Replacing a non-empty identity resets the snapshot and
 * rebuilds the environment from the old env ID, the application info and, unless the options clear
 * them, the properties. It then hands off to SessionManager.authenticateUser and a new session.
 * Otherwise the identity is stored if a user ID exists, and stateManager.applyUpdate records the
 * result.
 */
package app.environment.events;

import android.util.Log;
import com.google.protobuf.WireBuilder;

import io.heap.core.common.proto.CommonProtos$ApplicationInfo;
import io.heap.core.common.proto.CommonProtos$PageviewInfo;
import io.heap.core.common.proto.EnvironmentStateProtos$EnvironmentState;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import scheduling.Scheduler;
import kotlin.Unit;
import kotlinx.coroutines.internal.UndeliveredElementException;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.internal.OnUndeliveredElementKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import logging.Logger;
import util.Level;
import proto.EnvironmentStateBuilder;
import app.environment.model.RecordingSnapshot;
import app.environment.model.Status;

/**
 * For kind 0 this sets the user identity on the snapshot. For any other kind, the three captures
 * are a Function1, an element and a CoroutineContext, used to report an undelivered element.
 */
public final class IdentitySetter extends Lambda implements Function1 {
    /**
     * Chooses the behaviour: 0 for identity, anything else for the undelivered-element report.
     */
    public final int kind;
    /**
     * Kind 0: the identity String; otherwise the Function1 called for the undelivered element.
     */
    public final Object first;
    /**
     * Kind 0: the Date used as the update and session time; otherwise the element itself.
     */
    public final Object second;
    /**
     * Kind 0: the StateManager; otherwise the CoroutineContext given to the exception handler.
     */
    public final Object third;

    public IdentitySetter(Object first, Object second, Object third, int kind) {
        super(1);
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object invoke(Object input) {
        switch (kind) {
            case 0: {
                RecordingSnapshot state = (RecordingSnapshot) input;
                Intrinsics.checkNotNullParameter(state, "state");
                Status status = new Status();
                String identity = (String) this.first;
                // An empty identity is rejected before the snapshot is looked at, so it warns even
                // when no environment is loaded.
                if (identity.length() == 0) {
                    if (Level.compare(Logger.level, Log.WARN) >= 0) {
                        Logger.sink.log(Log.WARN, "Invalid identity string. SDK will not set identity.", null, null);
                    }
                } else if (state.equals(RecordingSnapshot.EMPTY)) {
                    if (Level.compare(Logger.level, Log.WARN) >= 0) {
                        Logger.sink.log(Log.WARN, "No current environment loaded. SDK will not set identity.", null, null);
                    }
                } else if (!Intrinsics.areEqual(state.environment.getIdentity(), identity)) {
                    // Reached only when the stored identity differs from the new one (areEqual
                    // accepts nulls); an equal identity returns the status without calling
                    // applyUpdate.
                    boolean hasIdentity = state.environment.hasIdentity();
                    Date currentTime = (Date) this.second;
                    StateManager stateManager = (StateManager) this.third;
                    if (hasIdentity) {
                        String currentIdentity = state.environment.getIdentity();
                        Intrinsics.checkNotNullExpressionValue(currentIdentity, "state.environment.identity");
                        // Switching from one identity to another starts over with a new environment.
                        if (currentIdentity.length() > 0) {
                            // The environment ID, properties and application info are read before
                            // state.reset() so they can be carried into the new environment.
                            String envId = state.environment.getEnvId();
                            Map map = state.environment.getPropertiesMap();
                            Intrinsics.checkNotNullExpressionValue(map, "state.environment.propertiesMap");
                            // A LinkedHashMap copy keeps the entries in the order getPropertiesMap
                            // gave them.
                            LinkedHashMap properties = new LinkedHashMap(map);
                            CommonProtos$ApplicationInfo applicationInfo = state.environment.getApplicationInfo();
                            state.reset();
                            EnvironmentStateBuilder newEnvironment = EnvironmentStateProtos$EnvironmentState.newBuilder();
                            newEnvironment.ensureMutable();
                            EnvironmentStateProtos$EnvironmentState.setEnvId((EnvironmentStateProtos$EnvironmentState) newEnvironment.instance,
                                    envId);
                            newEnvironment.ensureMutable();
                            EnvironmentStateProtos$EnvironmentState.setApplicationInfo((EnvironmentStateProtos$EnvironmentState) newEnvironment.instance,
                                    applicationInfo);
                            // With clearPropertiesOnNewUser set, the new user starts with no
                            // environment properties.
                            if (!state.options.clearPropertiesOnNewUser()) {
                                newEnvironment.putAllProperties(properties);
                            }
                            state.environment = (EnvironmentStateProtos$EnvironmentState) newEnvironment.build();
                            // authenticateUser stores the identity on the rebuilt environment, and
                            // startSession then opens a session at currentTime with
                            // sessionStartFlag false. applyUpdate below is not called on this
                            // path.
                            SessionManager.authenticateUser(state, status, identity);
                            StateManager.reducer.startSession(state, status, currentTime, stateManager.infoHolder, false);
                            return status;
                        }
                    }
                    // This point is reached when there was no identity before or it was empty. The
                    // identity is stored only if hasUserId() holds.
                    if (!state.environment.hasUserId()) {
                        if (Level.compare(Logger.level, Log.ERROR) >= 0) {
                            Logger.sink.log(Log.ERROR, "No active user ID found. Identity will not be set.", null, null);
                        }
                    } else {
                        WireBuilder environmentBuilder = (EnvironmentStateBuilder) state.environment.toBuilder();
                        WireBuilder builder = (io.heap.core.common.proto.PageviewInfoBuilder) state.pageviewInfo.toBuilder();
                        environmentBuilder.ensureMutable();
                        EnvironmentStateProtos$EnvironmentState.setIdentity((EnvironmentStateProtos$EnvironmentState) environmentBuilder.instance, identity);
                        state.environment = (EnvironmentStateProtos$EnvironmentState) environmentBuilder.build();
                        state.pageviewInfo = (CommonProtos$PageviewInfo) builder.build();
                        status.identitySet = true;
                    }
                    // Runs whether or not the identity was stored, so a missing user ID still
                    // leads to an update at currentTime.
                    stateManager.applyUpdate(state, status, currentTime, true, false);
                }
                return status;
            }
            default: {
                Throwable cause = (Throwable) input;
                // Calls the stored Function1 with the element. A throw from it comes back as an
                // UndeliveredElementException instead of propagating; null means the call returned
                // normally.
                UndeliveredElementException failure = OnUndeliveredElementKt.callUndeliveredElementCatchingException((Function1) this.first, this.second, null);
                if (failure != null) {
                    // The failure goes to Scheduler.handleException with the captured context
                    // instead of being thrown from this callback.
                    Scheduler.handleException((CoroutineContext) this.third, failure);
                }
                return Unit.INSTANCE;
            }
        }
    }
}

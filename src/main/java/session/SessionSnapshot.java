/*
 * Immutable holder of the four ids that identify a recording session; from copies them out of an
 * environment state.
 */
package session;

import io.heap.core.common.proto.EnvironmentStateProtos$EnvironmentState;

/**
 * The ids of one recording session as handed to sources and bridges: environment, user,
 * identity (null when none) and session id.
 */
public final class SessionSnapshot {
    public final String environmentId;
    public final String userId;
    public final String identity;
    public final String sessionId;

    public SessionSnapshot(String environmentId, String userId, String identity, String sessionId) {
        this.environmentId = environmentId;
        this.userId = userId;
        this.identity = identity;
        this.sessionId = sessionId;
    }

    /** The ids of the environment's active session. */
    public static SessionSnapshot from(EnvironmentStateProtos$EnvironmentState environment) {
        // Only an unset identity becomes null; a set value is kept whatever it holds.
        String identity = environment.hasIdentity() ? environment.getIdentity() : null;
        // The session id comes from the active session. Protobuf getters answer default values
        // rather than null for unset fields, so no null check is made here.
        return new SessionSnapshot(environment.getEnvId(), environment.getUserId(), identity, environment.getActiveSession().getId());
    }
}

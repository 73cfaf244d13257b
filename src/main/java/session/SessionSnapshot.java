package session;

import io.heap.core.common.proto.EnvironmentStateProtos$EnvironmentState;

import java.util.Objects;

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
        String identity = environment.hasIdentity() ? environment.getIdentity() : null;
        return new SessionSnapshot(environment.getEnvId(), environment.getUserId(), identity, environment.getActiveSession().getId());
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SessionSnapshot)) {
            return false;
        }
        SessionSnapshot snapshot = (SessionSnapshot) other;
        return Objects.equals(this.environmentId, snapshot.environmentId) && Objects.equals(this.userId, snapshot.userId)
                && Objects.equals(this.identity, snapshot.identity) && Objects.equals(this.sessionId, snapshot.sessionId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.environmentId, this.userId, this.identity, this.sessionId);
    }

    @Override
    public String toString() {
        return "SessionSnapshot(environmentId=" + this.environmentId + ", userId=" + this.userId + ", identity="
                + this.identity + ", sessionId=" + this.sessionId + ')';
    }
}

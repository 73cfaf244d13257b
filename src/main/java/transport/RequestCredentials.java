/*
 * Value holder for an upload's ids, plus the one method that turns them into HTTP request headers.
 */
package transport;

import java.net.HttpURLConnection;

/**
 * Who an upload request speaks for: the environment id, the user id and, once identified, the
 * identity. They travel as request headers beside the protobuf body.
 */
public final class RequestCredentials {
    public static final String ENVIRONMENT_HEADER = "X-Environment-Id";
    public static final String USER_HEADER = "X-User-Id";
    public static final String IDENTITY_HEADER = "X-Identity";

    public final String environmentId;
    public final String userId;
    public final String identity;

    public RequestCredentials(String environmentId, String userId, String identity) {
        this.environmentId = environmentId;
        this.userId = userId;
        this.identity = identity;
    }

    /** Writes the credentials onto a connection that has not been opened yet. */
    public void applyTo(HttpURLConnection connection) {
        connection.setRequestProperty(ENVIRONMENT_HEADER, this.environmentId);
        connection.setRequestProperty(USER_HEADER, this.userId);
        // A null or empty identity sends no identity header, so the requests of an unidentified
        // user carry only the environment and user ids.
        if (this.identity != null && !this.identity.isEmpty()) {
            connection.setRequestProperty(IDENTITY_HEADER, this.identity);
        }
    }
}

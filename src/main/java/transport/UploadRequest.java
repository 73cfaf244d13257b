/*
 * Works out from the database what each stored user still has to send, and carries that as one
 * value per user. pending walks the users in rowid order and runs two more queries for each: one
 * for unsent properties and one for sessions that still have messages. A request is kept only when
 * isEmpty is false. The has flags mean "still owed", the inverse of the stored has_sent columns.
 */
package transport;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What one upload pass still owes the server for one user of one environment: the user itself,
 * its identity, its unsent user properties and the sessions that have stored messages.
 */
public final class UploadRequest {
    public final String environmentId;
    public final String userId;
    /** The identity, or null before the user is identified. */
    public final String token;
    /**
     * True when has_sent_user is 0, meaning the user itself has not been sent.
     */
    public final boolean hasUser;
    public final boolean hasIdentity;
    public final Map<String, String> userProperties;
    /**
     * A raw list of session id strings, ordered by each session's oldest stored message.
     */
    public final ArrayList sessionIds;

    public UploadRequest(String environmentId, String userId, String token, boolean hasUser, boolean hasIdentity, Map<String, String> userProperties, ArrayList sessionIds) {
        this.environmentId = environmentId;
        this.userId = userId;
        this.token = token;
        this.hasUser = hasUser;
        this.hasIdentity = hasIdentity;
        this.userProperties = userProperties;
        this.sessionIds = sessionIds;
    }

    /** True when the request holds nothing to send. */
    public boolean isEmpty() {
        // A user already sent, with no identity, no unsent properties and no messages, gives true.
        return !this.hasUser && !this.hasIdentity && this.userProperties.isEmpty() && this.sessionIds.isEmpty();
    }

    /**
     * Builds one request per stored user with something left to send, in the order the users were
     * stored. Sessions come in the order of their oldest stored message.
     */
    public static ArrayList<UploadRequest> pending(SQLiteDatabase db) {
        ArrayList<UploadRequest> requests = new ArrayList<>();
        // rowid ASC follows the order in which rows were appended, since users has no other
        // ordering column.
        Cursor users = db.query("users", new String[]{"environment_id", "user_id", "identity", "has_sent_user", "has_sent_identity"}, null, null, null, null, "rowid ASC");
        try {
            while (users.moveToNext()) {
                String environmentId = users.getString(0);
                String userId = users.getString(1);
                // A null and an empty stored identity both count as no identity.
                String identity = users.isNull(2) || users.getString(2).isEmpty() ? null : users.getString(2);
                boolean hasUser = users.getInt(3) == 0;
                // An identity is owed only when one exists and has_sent_identity is 0.
                boolean hasIdentity = identity != null && users.getInt(4) == 0;
                String[] owner = new String[]{environmentId, userId};
                LinkedHashMap<String, String> properties = new LinkedHashMap<>();
                // has_been_sent IS NULL also matches, so a row without the flag counts as unsent.
                Cursor rows = db.query("user_properties", new String[]{"name", "value"}, "environment_id=? AND user_id=? AND (has_been_sent IS NULL OR has_been_sent=0)", owner, null, null, "rowid ASC");
                try {
                    while (rows.moveToNext()) {
                        // Names are unique for each user under the table's key, so put never
                        // overwrites; the LinkedHashMap keeps rowid order.
                        properties.put(rows.getString(0), rows.getString(1));
                    }
                } finally {
                    rows.close();
                }
                ArrayList sessionIds = new ArrayList();
                // Grouping by session_id and ordering by MIN(id) lists each session once, oldest
                // message first. Messages 3 and 7 in session B and message 5 in session A give B,
                // then A.
                Cursor sessions = db.query("messages", new String[]{"session_id"}, "environment_id=? AND user_id=?", owner, "session_id", null, "MIN(id) ASC");
                try {
                    while (sessions.moveToNext()) {
                        sessionIds.add(sessions.getString(0));
                    }
                } finally {
                    sessions.close();
                }
                UploadRequest request = new UploadRequest(environmentId, userId, identity, hasUser, hasIdentity, properties, sessionIds);
                // Users with nothing owed are dropped, so an empty list means nothing is left to
                // upload.
                if (!request.isEmpty()) {
                    requests.add(request);
                }
            }
        } finally {
            users.close();
        }
        return requests;
    }
}

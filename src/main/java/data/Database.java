/*
 * Provides static clean-up for the recording store's SQLite tables, all run inside one
 * transaction, so a failure at any step leaves every table as it was. Messages are deleted before
 * their sessions because that delete finds its rows by joining to sessions that must still exist.
 * Stale users are collected into a list first, so their cursor is closed before their rows are
 * deleted. The emptied-environment check runs only after every user delete, so it sees the final
 * users table.
 */
package data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Date;

import kotlin.Pair;

/**
 * Clean-up queries of the recording store.
 */
public final class Database {
    private Database() {
    }

    /**
     * Deletes every session (and its messages) whose last event lies before sessionCutoff, except
     * the current one; then deletes the users created before userCutoff that have no session left,
     * except the current user, together with their properties. Returns (environment id, user id)
     * for each deleted user whose environment, other than the current one, has no user left, so
     * the caller can drop that environment's saved state.
     */
    public static ArrayList deleteExpiredSessions(SQLiteDatabase db, String environmentId, String userId, String sessionId, Date sessionCutoff, Date userCutoff) {
        ArrayList removed = new ArrayList();
        db.beginTransaction();
        try {
            // Cutoffs are bound as the decimal text of their epoch milliseconds: a Date at 1500 ms
            // binds "1500".
            String sessionTime = String.valueOf(sessionCutoff.getTime());
            // The comparison is strict: a session whose last event equals the cutoff is kept. The
            // current session is spared only on a match of its full (environment, user, session)
            // key.
            String notCurrentSession = "last_event_date<? AND NOT (environment_id=? AND user_id=? AND session_id=?)";
            String[] sessionArgs = new String[]{sessionTime, environmentId, userId, sessionId};
            db.delete("messages", "EXISTS (SELECT 1 FROM sessions s WHERE s.environment_id=messages.environment_id AND s.user_id=messages.user_id AND s.session_id=messages.session_id AND s.last_event_date<? AND NOT (s.environment_id=? AND s.user_id=? AND s.session_id=?))", sessionArgs);
            db.delete("sessions", notCurrentSession, sessionArgs);
            ArrayList staleUsers = new ArrayList();
            // Runs after the session delete, so a user whose only sessions just expired counts as
            // having none; the current user is skipped even with no sessions.
            Cursor cursor = db.query("users", new String[]{"environment_id", "user_id"}, "creation_date<? AND NOT (environment_id=? AND user_id=?) AND NOT EXISTS (SELECT 1 FROM sessions s WHERE s.environment_id=users.environment_id AND s.user_id=users.user_id)", new String[]{String.valueOf(userCutoff.getTime()), environmentId, userId}, null, null, null);
            try {
                while (cursor.moveToNext()) {
                    staleUsers.add(new Pair(cursor.getString(0), cursor.getString(1)));
                }
            } finally {
                cursor.close();
            }
            for (Object entry : staleUsers) {
                Pair user = (Pair) entry;
                String[] userArgs = new String[]{(String) user.getFirst(), (String) user.getSecond()};
                db.delete("user_properties", "environment_id=? AND user_id=?", userArgs);
                // Removes any of the user's messages not already deleted along with an expired
                // session.
                db.delete("messages", "environment_id=? AND user_id=?", userArgs);
                db.delete("users", "environment_id=? AND user_id=?", userArgs);
            }
            for (Object entry : staleUsers) {
                Pair user = (Pair) entry;
                String staleEnvironment = (String) user.getFirst();
                // The current environment is never reported, even when no users are left in it.
                if (staleEnvironment.equals(environmentId)) {
                    continue;
                }
                // The limit "1" applies because only whether any user remains matters. Two stale
                // users of the same emptied environment both pass this check, so that pair's
                // environment appears twice in the result, once per user.
                Cursor left = db.query("users", new String[]{"user_id"}, "environment_id=?", new String[]{staleEnvironment}, null, null, null, "1");
                try {
                    if (!left.moveToFirst()) {
                        removed.add(user);
                    }
                } finally {
                    left.close();
                }
            }
            // Reached only when every statement succeeded; endTransaction then commits. Otherwise
            // it rolls back and the exception propagates without any list being returned.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return removed;
    }
}

/*
 * Captures one user's fields when it is constructed, and writes them with execute. execute first
 * looks for a row keyed by environment id and user id, and inserts only when it finds none.
 */
package queries;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Date;

/**
 * Stores a user row in {@code users}, unless the environment already has that user.
 */
public final class UserInsert {
    public final String environmentId;
    public final String userId;
    public final String identity;
    public final boolean hasSentUser;
    public final boolean hasSentIdentity;
    public final Date creationDate;

    public UserInsert(String environmentId, String userId, String identity, boolean hasSentUser, boolean hasSentIdentity, Date creationDate) {
        this.environmentId = environmentId;
        this.userId = userId;
        this.identity = identity;
        this.hasSentUser = hasSentUser;
        this.hasSentIdentity = hasSentIdentity;
        this.creationDate = creationDate;
    }

    /** True when a row was inserted. */
    public boolean execute(SQLiteDatabase db) {
        String[] owner = new String[]{this.environmentId, this.userId};
        // The limit "1" ends the lookup at the first match, since only existence matters; the ids
        // are bound as arguments, not concatenated into the SQL.
        Cursor cursor = db.query("users", new String[]{"user_id"}, "environment_id=? AND user_id=?", owner, null, null, null, "1");
        try {
            if (cursor.moveToFirst()) {
                return false;
            }
        } finally {
            // Closed in finally, so the cursor is released on the early return and on any
            // exception.
            cursor.close();
        }
        ContentValues values = new ContentValues();
        values.put("environment_id", this.environmentId);
        values.put("user_id", this.userId);
        values.put("identity", this.identity);
        // SQLite stores these booleans as the integers 1 and 0; the creation date is stored as
        // epoch milliseconds.
        values.put("has_sent_user", this.hasSentUser);
        values.put("has_sent_identity", this.hasSentIdentity);
        values.put("creation_date", this.creationDate.getTime());
        // SQLiteDatabase.insert returns -1 instead of throwing on failure, so a failed write also
        // yields false, the same result as an existing row.
        return db.insert("users", null, values) != -1;
    }
}

/*
 * Writes one user property row, keyed by environment, user and name, and reports whether the table
 * changed. execute first reads the stored value with a one-row query. It then returns early on an
 * equal value, updates the value and sent flag of an existing row, or inserts a full row. The read
 * and the write are separate statements, so the choice follows the row as it stood when the query
 * ran.
 */
package queries;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Stores a user property in {@code user_properties}: a new name is inserted, a changed value replaces
 * the old one (to be sent again), the same value is left as it is.
 */
public final class UserPropertyInsert {
    public final String name;
    public final String environmentId;
    public final String userId;
    public final String value;
    public final boolean hasBeenSent;

    public UserPropertyInsert(String name, String environmentId, String userId, String value, boolean hasBeenSent) {
        this.name = name;
        this.environmentId = environmentId;
        this.userId = userId;
        this.value = value;
        this.hasBeenSent = hasBeenSent;
    }

    /** True when a row was inserted or changed. */
    public boolean execute(SQLiteDatabase db) {
        // The bind order is environment_id, user_id, name, which matches the selection string; the
        // update below reuses the same array.
        String[] key = new String[]{this.environmentId, this.userId, this.name};
        Cursor cursor = db.query("user_properties", new String[]{"value"}, "environment_id=? AND user_id=? AND name=?", key, null, null, null, "1");
        boolean exists;
        try {
            // moveToFirst is false on an empty result, so exists tells an insert from an update. A
            // stored "blue" with a new "blue" returns false and writes nothing.
            exists = cursor.moveToFirst();
            if (exists && this.value.equals(cursor.getString(0))) {
                return false;
            }
        } finally {
            cursor.close();
        }
        ContentValues values = new ContentValues();
        values.put("value", this.value);
        // The sent flag is written exactly as the caller gave it, on an update as well as on an
        // insert.
        values.put("has_been_sent", this.hasBeenSent);
        if (exists) {
            // Only value and has_been_sent change here. The result is true when at least one row
            // matched the key.
            return db.update("user_properties", values, "environment_id=? AND user_id=? AND name=?", key) > 0;
        }
        values.put("environment_id", this.environmentId);
        values.put("user_id", this.userId);
        values.put("name", this.name);
        // SQLiteDatabase.insert answers -1 when the row cannot be written, which makes the result
        // false.
        return db.insert("user_properties", null, values) != -1;
    }
}

/*
 * Owns the SQLite database behind the recording store and the schema it needs. The constructor
 * opens the database through an open helper whose create and upgrade paths both run createSchema,
 * which can be repeated safely. insertMessage and close synchronize on the instance, so a write
 * never overlaps a close. The static helpers take a database directly, so code that holds only a
 * SQLiteDatabase can read and delete messages in the same tables.
 */
package storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;

import io.heap.core.common.proto.TrackProtos$Message;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import runtime.bridge.TimedEntry;
import telemetry.TelemetryInfoHolder;
import storage.MessageRecord;

/**
 * The SQLite store of users, user properties, sessions and messages.
 */
public final class EnvironmentClient implements Closeable {
    /** File name of the store in the app's database directory. */
    public static final String DATABASE_NAME = "recording.db";
    /**
     * Raising this number makes the helper call onUpgrade, which only adds the tables that are
     * missing.
     */
    public static final int DATABASE_VERSION = 1;

    /**
     * Opened once in the constructor; insertMessage checks isOpen on it under the lock before
     * every write.
     */
    public SQLiteDatabase database;
    /** Application, library and device info put on the messages the store builds itself. */
    public final TelemetryInfoHolder infoProvider;
    private final SQLiteOpenHelper helper;

    /**
     * Opens (creating when needed) the store under the application context's database directory.
     */
    public EnvironmentClient(Context context, TelemetryInfoHolder infoProvider) {
        this.infoProvider = infoProvider;
        // The application context keeps the helper from holding on to an Activity. The given
        // context is used only when none is returned.
        this.helper = new SQLiteOpenHelper(context.getApplicationContext() != null ? context.getApplicationContext() : context, DATABASE_NAME, null, DATABASE_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                createSchema(db);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // CREATE TABLE IF NOT EXISTS leaves existing tables and their rows as they are, so
                // an upgrade adds missing tables and changes no columns.
                createSchema(db);
            }
        };
        // getWritableDatabase creates or upgrades the file right here, so the constructor does
        // disk work and throws when the database cannot be opened.
        this.database = this.helper.getWritableDatabase();
    }

    /** The four tables; the column names are the ones the queries of the project use. */
    public static void createSchema(SQLiteDatabase db) {
        // The has_sent columns start at 0, meaning not yet sent; UploadRequest.pending reads them
        // to decide what is owed.
        db.execSQL("CREATE TABLE IF NOT EXISTS users (environment_id TEXT NOT NULL, user_id TEXT NOT NULL, identity TEXT, has_sent_user INTEGER NOT NULL DEFAULT 0, has_sent_identity INTEGER NOT NULL DEFAULT 0, creation_date INTEGER NOT NULL, PRIMARY KEY (environment_id, user_id))");
        // One row per property name for each user. has_been_sent 0 marks a value still owed to the
        // server.
        db.execSQL("CREATE TABLE IF NOT EXISTS user_properties (environment_id TEXT NOT NULL, user_id TEXT NOT NULL, name TEXT NOT NULL, value TEXT NOT NULL, has_been_sent INTEGER NOT NULL DEFAULT 0, PRIMARY KEY (environment_id, user_id, name))");
        db.execSQL("CREATE TABLE IF NOT EXISTS sessions (environment_id TEXT NOT NULL, user_id TEXT NOT NULL, session_id TEXT NOT NULL, last_event_date INTEGER NOT NULL, PRIMARY KEY (environment_id, user_id, session_id))");
        // AUTOINCREMENT keeps ids increasing and never reuses them, so id order is insertion
        // order. selectMessages and the session order in UploadRequest.pending both rely on this.
        db.execSQL("CREATE TABLE IF NOT EXISTS messages (id INTEGER PRIMARY KEY AUTOINCREMENT, environment_id TEXT NOT NULL, user_id TEXT NOT NULL, session_id TEXT NOT NULL, payload BLOB NOT NULL)");
    }

    /**
     * Stores the built message under its environment, user and session, and moves the session's
     * last event date forward to date. Nothing is written once the database is closed. The
     * transformable event travels with the message to the bridges (see StateTask kind 5); the store
     * only keeps the message. Returns the new row id, or -1.
     */
    public long insertMessage(String environmentId, String userId, String sessionId, Date date, MessageLite.Builder builder, TimedEntry transformableEvent) {
        // The message is built and serialized before the lock is taken, so the locked section
        // holds only the two writes.
        byte[] payload = builder.build().toByteArray();
        synchronized (this) {
            // close takes the same lock, so the database cannot close between this check and the
            // writes.
            if (!this.database.isOpen()) {
                return -1L;
            }
            ContentValues values = new ContentValues();
            values.put("environment_id", environmentId);
            values.put("user_id", userId);
            values.put("session_id", sessionId);
            values.put("payload", payload);
            // insert answers -1 when no row is written; the session update below runs anyway.
            long id = this.database.insert("messages", null, values);
            ContentValues sessionValues = new ContentValues();
            sessionValues.put("last_event_date", Long.valueOf(date.getTime()));
            // The last_event_date< condition only ever moves the date forward. With 2000 stored, a
            // date of 1500 leaves 2000 and a date of 2500 writes 2500. No session row is created
            // when none matches.
            this.database.update("sessions", sessionValues, "environment_id=? AND user_id=? AND session_id=? AND last_event_date<?", new String[]{environmentId, userId, sessionId, String.valueOf(date.getTime())});
            return id;
        }
    }

    /** Closes the database; later writes are skipped by the isOpen checks. */
    @Override
    public void close() {
        synchronized (this) {
            // SQLiteOpenHelper.close closes the database it opened, after which isOpen answers
            // false.
            this.helper.close();
        }
    }

    /**
     * Up to limit stored messages of one session, oldest id first. A row whose payload no longer
     * parses is deleted and skipped, so it cannot block the session's upload.
     */
    public static ArrayList<MessageRecord> selectMessages(SQLiteDatabase db, String environmentId, String userId, String sessionId, int limit) {
        ArrayList<MessageRecord> records = new ArrayList<>();
        ArrayList<Long> unreadable = new ArrayList<>();
        // The column order, id then payload, matches the getLong(0) and getBlob(1) reads below.
        String[] columns = (String[]) MessageRecord.COLUMNS.getValue();
        // Ordering by id ascending under the limit picks the oldest rows: a limit of 100 yields
        // the session's 100 lowest ids.
        Cursor cursor = db.query("messages", columns, "environment_id=? AND user_id=? AND session_id=?", new String[]{environmentId, userId, sessionId}, null, null, "id ASC", String.valueOf(limit));
        try {
            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);
                try {
                    records.add(new MessageRecord(id, TrackProtos$Message.parseFrom(cursor.getBlob(1))));
                } catch (InvalidProtocolBufferException exception) {
                    // The ids are only collected here; the delete waits until the cursor is
                    // closed.
                    unreadable.add(id);
                }
            }
        } finally {
            cursor.close();
        }
        if (!unreadable.isEmpty()) {
            // Unreadable rows are deleted but never returned, so the caller sees only messages
            // that parsed.
            deleteMessages(db, unreadable);
        }
        return records;
    }

    /** Deletes the messages with these ids, in one transaction. */
    public static void deleteMessages(SQLiteDatabase db, List ids) {
        // One transaction makes the single-row deletes one commit. A throw before
        // setTransactionSuccessful rolls all of them back.
        db.beginTransaction();
        try {
            for (Object id : ids) {
                // Elements are read as Number, so Long and Integer ids both work. Any other
                // element type throws ClassCastException and rolls back the whole transaction.
                db.delete("messages", "id=?", new String[]{String.valueOf(((Number) id).longValue())});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}

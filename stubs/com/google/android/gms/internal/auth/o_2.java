// Stands in for Play services' com.google.android.gms.internal.auth.o_2, an R8 merge that holds the message queries.
package com.google.android.gms.internal.auth;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import storage.EnvironmentClient;

import x1.MessageRecord;

/**
 * K: reads a session's stored messages; x: deletes sent messages by id. Both hand on to the store.
 */
public final class o_2 {
    private o_2() {
    }

    /** Up to limit messages of the session, oldest first. */
    public static ArrayList<MessageRecord> K(SQLiteDatabase db, String environmentId, String userId, String sessionId, int limit) {
        return EnvironmentClient.selectMessages(db, environmentId, userId, sessionId, limit);
    }

    /** Deletes the messages with these ids. */
    public static void x(SQLiteDatabase db, List ids) {
        EnvironmentClient.deleteMessages(db, ids);
    }
}

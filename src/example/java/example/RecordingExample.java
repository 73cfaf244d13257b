/*
 * Runs one recorder from start to stop against a local capture server and prints what each call
 * answers. Uploads happen in two passes, forced by stepping the paused clock. Between the passes
 * the SQLite messages, users and user properties are dumped and the server log is cleared, so the
 * second listing shows only what the calls in between produced. kind() labels messages the same
 * way for the store dump and for the server summary, and TreeMaps keep both listings sorted.
 */
package example;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import app.pageview.PageviewProperties;
import app.tracking.Recorder;
import capture.CaptureServer;
import io.heap.core.Options;
import io.heap.core.common.proto.TrackProtos$Message;
import io.heap.core.common.proto.TrackProtos$MessageBatch;
import java.net.URI;
import java.time.Duration;
import java.util.Map;
import java.util.TreeMap;
import logging.Logger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import runtime.bridge.TimedEntry;
import transport.UploadRequest;

/**
 * The README example, run under Robolectric:
 * mvn -B -q test -Dtest=RecordingExample -Dsurefire.failIfNoSpecifiedTests=false
 * It records with the real recorder against the capture-server stand-in and prints what each call
 * returned, what the SQLite store holds and what the server received.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordingExample {
    @Test
    public void run() throws Exception {
        // Logger.sink is static, so from here on every library log line, from any thread, prints
        // in line with the results.
        Logger.sink = (priority, message, tag, throwable) -> System.out.println("    log(" + priority + "): " + message);
        try (CaptureServer server = new CaptureServer(0)) {
            Recorder recorder = new Recorder(RuntimeEnvironment.getApplication());
            // getEnvironmentClient always answers the provider's one lazily built client, so this
            // is the same database the upload coordinator is given.
            SQLiteDatabase db = recorder.getEnvironmentClient().database;
            // For uploads only the base URI argument matters here, because startUploads starts
            // nothing when it is null.
            Options options = new Options(server.getBaseUri(), false, true, false, false, false);
            // Uploads start only when this call set status.startRecording, so the printed status
            // also shows whether the first pass below can send anything.
            show("startRecording(example-env)", recorder.startRecording("example-env", options).status);
            awaitUploads(db);
            show("first upload pass, server received", server.getReceived());
            show("track(signup, plan=pro)", recorder.track("signup", Map.of("plan", "pro")));
            // An empty name tests the path where track answers false, which happens whenever
            // TrackEventTask gives back no state.
            show("track(\"\")", recorder.track("", Map.of()));
            PageviewProperties pageview = new PageviewProperties("CheckoutActivity", "Checkout", URI.create("app://shop/checkout"), Map.of("step", 2), Map.of());
            show("trackPageview(Checkout)", recorder.trackPageview(pageview, null).status.pageviewTracked);
            // identify answers a TimedEntry when the identity changed and Unit otherwise;
            // changed() turns that into a single word.
            show("identify(alice)", changed(recorder.identify("alice")));
            recorder.addUserProperties(Map.of("tier", "gold"));
            show("addUserProperties(tier=gold)", "done");
            // The returned state is a copy taken after the action, so the printed map already
            // holds the new property.
            show("addEventProperties(channel=email)", recorder.addEventProperties(Map.of("channel", "email")).snapshot.environment.getPropertiesMap());
            show("getSessionId()", recorder.getSessionId());
            show("resetIdentity()", changed(recorder.resetIdentity()));
            // This reads the live state manager rather than a returned copy, so it shows the user
            // that the reset left behind.
            show("user after reset", recorder.getStateManager().state.environment.getUserId());
            System.out.println("store before the next upload pass:");
            show("  messages by kind", messageKinds(db));
            rows(db, "SELECT user_id, identity, has_sent_user, has_sent_identity FROM users");
            rows(db, "SELECT user_id, name, value, has_been_sent FROM user_properties");
            // Clearing the server's log makes the listings below cover the second pass only.
            server.clear();
            awaitUploads(db);
            System.out.println("next upload pass, server received:");
            for (CaptureServer.Received received : server.getReceived()) {
                System.out.println("  " + received);
            }
            Map<String, Integer> sent = new TreeMap<>();
            for (TrackProtos$MessageBatch batch : server.getBatches()) {
                for (TrackProtos$Message message : batch.getMessagesList()) {
                    sent.merge(kind(message), 1, Integer::sum);
                }
            }
            show("  messages by kind", sent);
            server.getUserProperties().forEach(p -> show("  user properties of " + p.getUserId(), p.getPropertiesMap().keySet()));
            server.getIdentifications().forEach(i -> show("  identification", i.getUserId() + " is " + i.getIdentity()));
            show("store messages left", messageKinds(db));
            show("stopRecording(false)", recorder.stopRecording(false).status.stopRecording);
        }
    }

    private static void show(String call, Object result) {
        System.out.println(call + " -> " + result);
    }

    private static String changed(Object result) {
        return result instanceof TimedEntry ? "changed" : "unchanged";
    }

    /** Moves the paused clock on until a pass has sent everything pending (10 s at most). */
    private static void awaitUploads(SQLiteDatabase db) throws InterruptedException {
        // The loop ends as soon as nothing is pending, or when the wall-clock deadline passes with
        // uploads still queued.
        long deadline = System.currentTimeMillis() + 10000;
        while (!UploadRequest.pending(db).isEmpty() && System.currentTimeMillis() < deadline) {
            // Each step moves the paused clock forward by one upload interval so the next pass
            // becomes due, and the sleep gives the upload work real time to run.
            ShadowSystemClock.advanceBy(Duration.ofMillis(Recorder.UPLOAD_INTERVAL_MILLIS));
            Thread.sleep(50);
        }
    }

    private static String kind(TrackProtos$Message message) {
        // When the top-level case is 16, the label comes from the nested case of the message's
        // event instead.
        int kind = message.getKindCase() == 16 ? message.getEvent().getKindCase() : message.getKindCase();
        // Custom events carry their name in the label: case 2 with the name signup gives "event
        // signup". Any case not listed maps to "unset".
        return kind == 14 ? "session" : kind == 15 ? "pageview" : kind == 2 ? "event " + message.getEvent().getCustom().getName()
                : kind == 3 ? "version change" : kind == 4 ? "interaction" : "unset";
    }

    private static Map<String, Integer> messageKinds(SQLiteDatabase db) throws Exception {
        Map<String, Integer> kinds = new TreeMap<>();
        // parseFrom throws on a payload it cannot read, and that exception leaves through this
        // method's throws clause.
        try (Cursor cursor = db.rawQuery("SELECT payload FROM messages", null)) {
            while (cursor.moveToNext()) {
                kinds.merge(kind(TrackProtos$Message.parseFrom(cursor.getBlob(0))), 1, Integer::sum);
            }
        }
        return kinds;
    }

    private static void rows(SQLiteDatabase db, String sql) {
        try (Cursor cursor = db.rawQuery(sql, null)) {
            // The table name is the text after "FROM ": for "SELECT a FROM users" this prints
            // "users: N rows". Queries passed here must spell FROM in capitals.
            System.out.println("  " + sql.substring(sql.indexOf("FROM ") + 5) + ": " + cursor.getCount() + " rows");
            while (cursor.moveToNext()) {
                StringBuilder row = new StringBuilder("    ");
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    // Each value is read as a string, and a NULL column appends the text null.
                    row.append(cursor.getColumnName(i)).append('=').append(cursor.getString(i)).append(' ');
                }
                System.out.println(row);
            }
        }
    }
}

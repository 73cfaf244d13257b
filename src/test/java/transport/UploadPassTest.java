/*
 * Tests an upload pass from a Robolectric SQLite store to a local capture server. Setup seeds one
 * user with an identity, one property, two sessions and four stored messages. pass() sends each
 * pending UploadRequest through BatchUploader and stops at the first false. Tests check what the
 * server received, which rows were deleted or marked sent, that a 500 keeps rows while a 400
 * counts as delivered, and that UploadCoordinator passes on start, is single-use, and doubles its
 * delay after failures up to four times the interval.
 */
package transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import capture.CaptureServer;

import io.heap.core.common.proto.CommonProtos$SessionInfo;
import io.heap.core.common.proto.EnvironmentStateProtos$EnvironmentState;
import io.heap.core.common.proto.TrackProtos$Message;
import io.heap.core.common.proto.TrackProtos$MessageBatch;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.environment.events.StateManager;
import app.state.EnvironmentStateStore;

import common.IllegalUseException;

import net.zallario.UploadCoordinator;

import storage.EnvironmentClient;
import transport.UploadRequest;
import telemetry.TelemetryInfoHolder;

/** One upload pass against the capture-server stand-in, then the rules the pass rests on. */
@RunWith(RobolectricTestRunner.class)
public class UploadPassTest {
    private CaptureServer server;
    private EnvironmentClient client;
    private BatchUploader uploader;
    private TelemetryInfoHolder telemetry;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TelemetryInfoHolder telemetry = new TelemetryInfoHolder(context);
        this.telemetry = telemetry;
        this.server = new CaptureServer(0);
        this.client = new EnvironmentClient(context, telemetry);
        // The last argument, 2, matches the expected batching: c1 alone, then o1 and o2, then o3,
        // three batches in all.
        this.uploader = new BatchUploader(telemetry, this.server.getBaseUri(), 2);
        SQLiteDatabase db = this.client.database;
        ContentValues user = new ContentValues();
        user.put("environment_id", "env");
        user.put("user_id", "u1");
        user.put("identity", "alice");
        user.put("creation_date", 1L);
        db.insert("users", null, user);
        ContentValues property = new ContentValues();
        property.put("environment_id", "env");
        property.put("user_id", "u1");
        property.put("name", "plan");
        property.put("value", "pro");
        db.insert("user_properties", null, property);
        for (String session : new String[]{"old", "current"}) {
            ContentValues row = new ContentValues();
            row.put("environment_id", "env");
            row.put("user_id", "u1");
            row.put("session_id", session);
            row.put("last_event_date", 1L);
            db.insert("sessions", null, row);
        }
        // The old session's messages are stored first, so "current first" is the pass's own choice.
        store("old", "o1");
        store("old", "o2");
        store("old", "o3");
        store("current", "c1");
    }

    @After
    public void tearDown() {
        this.server.close();
        this.client.close();
    }

    /**
     * Each stored message carries only an id, which sentIds later reads back from the server.
     */
    private void store(String session, String id) {
        this.client.insertMessage("env", "u1", session, new Date(), TrackProtos$Message.newBuilder().setId(id), null);
    }


    /**
     * Reads the pending work once, then uploads each item against the same environment state; the
     * first false ends the pass, so later requests are not tried.
     */
    private boolean pass() {
        EnvironmentStateProtos$EnvironmentState environment = currentState();
        for (UploadRequest request : UploadRequest.pending(this.client.database)) {
            if (!this.uploader.upload(this.client, environment, request)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Calls ensureMutable before each static setter so the setters write into the builder's
     * mutable instance; the active session id current matches the seeded session whose message is
     * expected first and whose row is expected to stay.
     */
    private static EnvironmentStateProtos$EnvironmentState currentState() {
        proto.EnvironmentStateBuilder builder = EnvironmentStateProtos$EnvironmentState.newBuilder();
        builder.ensureMutable();
        EnvironmentStateProtos$EnvironmentState.setEnvId(builder.instance, "env");
        builder.ensureMutable();
        EnvironmentStateProtos$EnvironmentState.setUserId(builder.instance, "u1");
        CommonProtos$SessionInfo.Builder session = CommonProtos$SessionInfo.newBuilder();
        session.ensureMutable();
        CommonProtos$SessionInfo.setId(session.instance, "current");
        builder.ensureMutable();
        EnvironmentStateProtos$EnvironmentState.setActiveSession(builder.instance, session.build());
        return builder.build();
    }

    /**
     * Reads the first column of the first row, so it suits single-value queries such as COUNT; the
     * cursor is closed even if the read throws.
     */
    private int count(String sql) {
        Cursor cursor = this.client.database.rawQuery(sql, null);
        try {
            cursor.moveToFirst();
            return cursor.getInt(0);
        } finally {
            cursor.close();
        }
    }

    /**
     * Flattens all received batches, in arrival order, into message ids so tests can check both
     * order and completeness.
     */
    private List<String> sentIds() {
        List<String> ids = new ArrayList<>();
        for (TrackProtos$MessageBatch batch : this.server.getBatches()) {
            for (TrackProtos$Message message : batch.getMessagesList()) {
                ids.add(message.getId());
            }
        }
        return ids;
    }

    @Test
    public void wholePassDeliversUserDataAndMessages() {
        assertTrue(pass());
        assertEquals(2, this.server.getUserProperties().size());
        assertEquals(1, this.server.getIdentifications().size());
        assertEquals("alice", this.server.getIdentifications().get(0).getIdentity());
        assertEquals("pro", this.server.getUserProperties().get(1).getPropertiesMap().get("plan").getString());
        // Current session first, then the old one in batches of two.
        assertEquals(List.of("c1", "o1", "o2", "o3"), sentIds());
        assertEquals(3, this.server.getBatches().size());
        assertEquals("env", this.server.getReceived().get(0).environmentId);
        // After success, every message row is deleted and the user and property rows are kept but
        // flagged as sent, so they are not uploaded again.
        assertEquals(0, count("SELECT COUNT(*) FROM messages"));
        assertEquals(1, count("SELECT COUNT(*) FROM users WHERE has_sent_user=1 AND has_sent_identity=1"));
        assertEquals(1, count("SELECT COUNT(*) FROM user_properties WHERE has_been_sent=1"));
        // The emptied old session is deleted; the current one stays.
        assertEquals(1, count("SELECT COUNT(*) FROM sessions WHERE session_id='current'"));
        assertEquals(0, count("SELECT COUNT(*) FROM sessions WHERE session_id='old'"));
        // Nothing is left for a second pass.
        assertTrue(UploadRequest.pending(this.client.database).isEmpty());
    }

    @Test
    public void failingStatusStopsThePassAndKeepsRows() {
        // With the server failing, the first request gets 500 and is the only one received, since
        // the pass stops at the first false; no message is deleted and the user is not marked
        // sent.
        this.server.setFailing(true);
        assertFalse(pass());
        assertEquals(1, this.server.getReceived().size());
        assertEquals(500, this.server.getReceived().get(0).status);
        assertEquals(4, count("SELECT COUNT(*) FROM messages"));
        assertEquals(0, count("SELECT COUNT(*) FROM users WHERE has_sent_user=1"));
        // Turning failure off shows the kept rows go out on the next pass.
        this.server.setFailing(false);
        assertTrue(pass());
        assertEquals(0, count("SELECT COUNT(*) FROM messages"));
    }

    /**
     * A 400 reply is treated as delivered: the pass goes on, and rows are deleted or marked sent
     * as on success.
     */
    @Test
    public void badRequestGoesOnLikeSuccess() throws Exception {
        HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        refusing.createContext("/", exchange -> {
            // A length of -1 sends the status with no response body.
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
        });
        refusing.start();
        try {
            this.uploader = new BatchUploader(this.telemetry, URI.create("http://127.0.0.1:" + refusing.getAddress().getPort() + "/"), 2);
            assertTrue(pass());
            assertEquals(0, count("SELECT COUNT(*) FROM messages"));
            assertEquals(1, count("SELECT COUNT(*) FROM users WHERE has_sent_user=1 AND has_sent_identity=1"));
        } finally {
            refusing.stop(0);
        }
    }

    @Test
    public void coordinatorPassesOnStartAndIsSingleUse() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StateManager stateManager = new StateManager(new EnvironmentStateStore(context), this.telemetry);
        stateManager.state.environment = currentState();
        // 30000 is the interval in milliseconds, which nextDelayMillis keeps after a successful
        // pass.
        UploadCoordinator coordinator = new UploadCoordinator(context, 30000);
        coordinator.start(stateManager, this.client, this.uploader);
        // A second start on a running coordinator throws IllegalUseException, and so do a second
        // stop and a start after stop.
        assertThrows(IllegalUseException.class, () -> coordinator.start(stateManager, this.client, this.uploader));
        long deadline = System.currentTimeMillis() + 10000;
        // Polls for up to ten seconds because start does not wait for its first pass to finish.
        while (count("SELECT COUNT(*) FROM messages") > 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertEquals(0, count("SELECT COUNT(*) FROM messages"));
        assertEquals(List.of("c1", "o1", "o2", "o3"), sentIds());
        assertEquals(30000, coordinator.nextDelayMillis);
        coordinator.stop();
        assertThrows(IllegalUseException.class, coordinator::stop);
        assertThrows(IllegalUseException.class, () -> coordinator.start(stateManager, this.client, this.uploader));
    }

    @Test
    public void failedPassesBackOffUpToFourTimesTheInterval() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StateManager stateManager = new StateManager(new EnvironmentStateStore(context), this.telemetry);
        stateManager.state.environment = currentState();
        this.server.setFailing(true);
        UploadCoordinator coordinator = new UploadCoordinator(context, 1000);
        coordinator.start(stateManager, this.client, this.uploader);
        long deadline = System.currentTimeMillis() + 10000;
        // First waits for the failed request to reach the server, then for the coordinator to
        // record its longer delay, which can be set a little after the request arrives.
        while (this.server.getReceived().isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        while (coordinator.nextDelayMillis == 1000 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        // With interval 1000, one failed pass doubles the delay to 2000, the next to 4000, and a
        // third stays at 4000, the cap of four times the interval.
        assertEquals(2000, coordinator.nextDelayMillis);
        // The next pass waits on the (paused) clock; further failed passes double up to the maximum.
        coordinator.runPass();
        assertEquals(4000, coordinator.nextDelayMillis);
        coordinator.runPass();
        assertEquals(4000, coordinator.nextDelayMillis);
        assertEquals(4, count("SELECT COUNT(*) FROM messages"));
        this.server.setFailing(false);
        // A successful runPass resets the delay to the interval and empties the message table.
        coordinator.runPass();
        assertEquals(1000, coordinator.nextDelayMillis);
        assertEquals(0, count("SELECT COUNT(*) FROM messages"));
        coordinator.stop();
    }
}

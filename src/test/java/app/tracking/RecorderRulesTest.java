/*
 * Checks the rules the recording jobs rest on: session expiry and extension, how start options
 * keep or replace a session, restoring state in a new Recorder, cleanup of old sessions,
 * sanitising of properties, and what an identity switch does to users and properties. The activity
 * helper runs a TrackEventTask at a chosen time and, when the status reports changes, hands the
 * result to onStateChanged, so tests can move time forward without waiting. Query helpers and NOW
 * come from RecorderJobsTest.
 */
package app.tracking;

import static app.tracking.RecorderJobsTest.NOW;
import static app.tracking.RecorderJobsTest.events;
import static app.tracking.RecorderJobsTest.rows;
import static app.tracking.RecorderJobsTest.user;
import static org.junit.Assert.*;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.environment.model.RecordingState;
import io.heap.core.Options;
import io.heap.core.common.proto.CommonProtos$Value;
import io.heap.core.common.proto.EnvironmentStateProtos$EnvironmentState;

import java.io.File;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the recording jobs rest on: session expiry and cleanup, sanitising, identity switch. */
@RunWith(RobolectricTestRunner.class)
public class RecorderRulesTest {
    final Recorder rec = new Recorder(RuntimeEnvironment.getApplication());

    EnvironmentStateProtos$EnvironmentState env() {
        return rec.getStateManager().state.environment;
    }

    /** What track does at a given time: the name-first task, then the follow-up of the change. */
    RecordingState activity(Date at) {
        RecordingState state = (RecordingState) new TrackEventTask("tick", rec, at).invoke();
        // With no change reported, onStateChanged is skipped entirely, just as in the path this
        // helper copies.
        if (state.status.hasChanges()) {
            rec.onStateChanged(state, at, null);
        }
        return state;
    }

    @Test
    public void sessionExtendedOnActivityAndReplacedAfterFiveIdleMinutes() {
        rec.startRecording("env1", NOW);
        String first = rec.getSessionId();
        // lastActivityTime acts as the session's expiry: activity one second before it keeps the
        // current session.
        long expiry = env().getLastActivityTime();
        Date later = new Date(expiry - 1000);
        assertFalse(activity(later).status.sessionStarted);
        // Activity pushes the expiry to its own time plus 300000 ms, five minutes.
        assertEquals(later.getTime() + 300000L, env().getLastActivityTime());
        long extended = env().getLastActivityTime();
        // SessionIdProvider returns the id up to and including the expiry and null one millisecond
        // after it.
        assertEquals(first, new SessionIdProvider(rec, new Date(extended), 0).invoke());
        assertNull(new SessionIdProvider(rec, new Date(extended + 1), 0).invoke());
        // Activity 1 ms past the expiry starts a new session, and both sessions stay in the table,
        // ordered by last event date.
        RecordingState state = activity(new Date(extended + 1));
        assertTrue(state.status.sessionStarted);
        String second = env().getActiveSession().getId();
        assertNotEquals(first, second);
        assertEquals(List.of(first, second), rows(rec, "SELECT session_id FROM sessions ORDER BY last_event_date"));
    }

    @Test
    public void startKeepsStartsOrResetsSessionAsOptionsSay() {
        // Default options start recording without a session.
        rec.startRecording("env1", new Options());
        assertNull(rec.getSessionId());
        rec.startRecording("env1", NOW);
        String first = rec.getSessionId();
        assertNotNull(first);
        rec.stopRecording(false);
        // These options differ from NOW only in the second flag, and with it the start extends the
        // stopped session instead of beginning one.
        Options resume = new Options(null, true, true, false, false, false);
        RecordingState kept = rec.startRecording("env1", resume);
        assertTrue(kept.status.sessionExtended && !kept.status.sessionStarted);
        assertEquals(first, rec.getSessionId());
        rec.stopRecording(false);
        // A start with NOW after a stop begins a new session.
        rec.startRecording("env1", NOW);
        assertNotEquals(first, rec.getSessionId());
    }

    @Test
    public void stateRestoredByANewRecorder() {
        rec.startRecording("env1", NOW);
        rec.identify("alice");
        rec.addEventProperties(Map.of("plan", "pro"));
        String userId = user(rec);
        rec.stopRecording(false);
        // A new Recorder restores user, identity and event properties from the state saved by the
        // first one.
        Recorder next = new Recorder(RuntimeEnvironment.getApplication());
        next.startRecording("env1", NOW);
        EnvironmentStateProtos$EnvironmentState restored = next.getStateManager().state.environment;
        assertEquals(userId, restored.getUserId());
        assertEquals("alice", restored.getIdentity());
        assertEquals(Map.of("plan", "pro"), restored.getPropertiesMap());
    }

    @Test
    public void sessionsOlderThanSixDaysDeletedOnStart() throws Exception {
        SQLiteDatabase db = rec.getEnvironmentClient().database;
        long day = 86400000L, now = System.currentTimeMillis();
        // Two seeded sessions: one 7 days old under environment "gone" and one 5 days old under
        // env1; each also gets a user row created 7 days ago and a message row.
        Object[][] sessions = {{"gone", "u0", "s0", now - 7 * day}, {"env1", "u1", "s1", now - 5 * day}};
        for (Object[] session : sessions) {
            ContentValues row = new ContentValues();
            row.put("environment_id", (String) session[0]);
            row.put("user_id", (String) session[1]);
            row.put("creation_date", now - 7 * day);
            db.insert("users", null, row);
            row.remove("creation_date");
            row.put("session_id", (String) session[2]);
            // The message row is copied before last_event_date is added, so it has the
            // environment, user and session ids but no date.
            ContentValues messageRow = new ContentValues(row);
            row.put("last_event_date", (Long) session[3]);
            db.insert("sessions", null, row);
            messageRow.put("payload", new byte[0]);
            db.insert("messages", null, messageRow);
        }
        File goneState = new File(RuntimeEnvironment.getApplication().getFilesDir(), "heap-state-gone");
        assertTrue(goneState.createNewFile());
        // The start deletes the 7-day-old session with its messages, its user and the state file
        // of its environment, and keeps the 5-day-old one.
        rec.startRecording("env1", NOW);
        assertEquals(List.of("u1|s1", user(rec) + "|" + rec.getSessionId()), rows(rec, "SELECT user_id, session_id FROM sessions ORDER BY last_event_date"));
        assertEquals(List.of(), rows(rec, "SELECT id FROM messages WHERE session_id='s0'"));
        assertEquals(List.of("u1"), rows(rec, "SELECT user_id FROM users WHERE user_id LIKE 'u%'"));
        assertFalse(goneState.exists());
    }

    @Test
    public void propertiesSanitised() throws Exception {
        rec.startRecording("env1", NOW);
        LinkedHashMap props = new LinkedHashMap();
        // Keys of up to 512 characters are kept, while longer ones are dropped; values are cut to
        // 1024 characters; blank, null and object values are dropped; numbers and booleans become
        // strings, so 2.5 gives "2.5".
        props.put("k".repeat(512), "kept");
        props.put("k".repeat(513), "dropped");
        props.put("long", "v".repeat(1025));
        props.put("blank", " ");
        props.put("object", new Object());
        props.put("none", null);
        props.put("number", 2.5);
        props.put("flag", true);
        assertTrue(rec.track("e", props));
        Map<String, CommonProtos$Value> stored = events(rec, 2).get(0).getEvent().getCustom().getPropertiesMap();
        assertEquals(Map.of("k".repeat(512), "kept", "long", "v".repeat(1024), "number", "2.5", "flag", "true"), strings(stored));
        // Environment properties pass through the same sanitising, ending up equal to the event's
        // stored map.
        rec.addEventProperties(props);
        assertEquals(strings(stored), env().getPropertiesMap());
    }

    static Map<String, String> strings(Map<String, CommonProtos$Value> values) {
        LinkedHashMap<String, String> out = new LinkedHashMap<>();
        values.forEach((k, v) -> out.put(k, v.getString()));
        return out;
    }

    @Test
    public void identitySwitchKeepsOrClearsPropertiesAsOptionsSay() {
        for (boolean clear : new boolean[]{false, true}) {
            String envId = "env-" + clear;
            // Each pass uses its own environment, so users from the first pass do not show up in
            // the second pass's query.
            rec.startRecording(envId, new Options(null, false, true, clear, false, false));
            rec.addEventProperties(Map.of("plan", "pro"));
            rec.identify("alice");
            String alice = user(rec), session = rec.getSessionId();
            // Identifying as someone else switches to a new user and session rather than
            // relabelling; alice's row remains beside bob's.
            rec.identify("bob");
            assertNotEquals(alice, user(rec));
            assertNotEquals(session, rec.getSessionId());
            assertEquals("bob", env().getIdentity());
            // Whether event properties survive the switch depends only on the fourth option flag.
            assertEquals(clear ? Map.of() : Map.of("plan", "pro"), env().getPropertiesMap());
            assertEquals(List.of(alice + "|alice", user(rec) + "|bob"), rows(rec, "SELECT user_id, identity FROM users WHERE environment_id='" + envId + "' ORDER BY creation_date, identity"));
            rec.addEventProperties(Map.of("plan", "pro"));
            rec.resetIdentity();
            // resetIdentity follows the same flag for event properties.
            assertEquals(clear ? Map.of() : Map.of("plan", "pro"), env().getPropertiesMap());
        }
    }
}

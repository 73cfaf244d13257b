/*
 * Drives the Recorder through its public calls under Robolectric and checks the outcome in three
 * places: the recorder's own SQLite database, its saved state file and the log warnings it
 * captured. setUp swaps Logger.sink for one that collects message text and tearDown puts the old
 * sink back, so each test starts with an empty warning list. Query helpers read rows as '|'-joined
 * strings and decode stored payloads as TrackProtos$Message, filtered first by message kind and
 * then by event kind. The Bridge stub records each callback it receives and holds a CacheStore, so
 * tests can follow bridge traffic and resolve pageviews through a cache.
 */
package app.tracking;

import static org.junit.Assert.*;

import android.content.Context;
import android.database.Cursor;

import app.cache.CacheBridge;
import app.cache.CacheStore;
import app.environment.model.RecordingSnapshot;
import app.environment.model.RecordingState;
import app.pageview.Pageview;
import app.lifecycle.VisibilityState;
import app.pageview.PageviewProperties;
import app.pageview.SourceInfo;
import interaction.PendingEvent;
import interaction.PropertyValue;
import io.heap.core.Options;
import io.heap.core.common.proto.CommonProtos$ApplicationInfo;
import io.heap.core.common.proto.CommonProtos$SessionInfo;
import io.heap.core.common.proto.EnvironmentStateProtos$EnvironmentState;
import io.heap.core.common.proto.TrackProtos$Message;
import logging.Logger;
import proto.EnvironmentStateBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** One test per recording job, each through the recorder's public calls. */
@RunWith(RobolectricTestRunner.class)
public class RecorderJobsTest {
    /**
     * Options that make startRecording begin a session, as the tests assert; RecorderRulesTest
     * shows that the default Options begin none.
     */
    static final Options NOW = new Options(null, false, true, false, false, false);
    final List<String> warnings = new ArrayList<>();
    /**
     * The sink in place before the test; tearDown restores it so the capturing lambda does not
     * outlive this test.
     */
    Logger.Sink savedSink;
    Context context;
    Recorder rec;

    @Before
    public void setUp() {
        savedSink = Logger.sink;
        // Only the message text is kept; priority, tag and throwable are dropped.
        Logger.sink = (priority, message, tag, throwable) -> warnings.add(message);
        context = RuntimeEnvironment.getApplication();
        // A fresh recorder per test, so sessions, users and bridges never carry over between tests
        // through this field.
        rec = new Recorder(context);
    }

    @After
    public void tearDown() {
        Logger.sink = savedSink;
    }

    /** Rows of a query, each row's columns joined by '|'. */
    static List<String> rows(Recorder rec, String sql) {
        List<String> out = new ArrayList<>();
        try (Cursor cursor = rec.getEnvironmentClient().database.rawQuery(sql, null)) {
            while (cursor.moveToNext()) {
                StringBuilder row = new StringBuilder();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    // Every column is read as a string, so numbers come back as text; a users row
                    // of (env1, some user) becomes "env1|" followed by the user id, and a
                    // has_been_sent of 1 gives "1".
                    row.append(i > 0 ? "|" : "").append(cursor.getString(i));
                }
                out.add(row.toString());
            }
        }
        return out;
    }

    /** Stored messages, oldest first, decoded with the project's message class. */
    static List<TrackProtos$Message> messages(Recorder rec) throws Exception {
        List<TrackProtos$Message> out = new ArrayList<>();
        // Tests index the result by position, so get(0) is the first message stored and later ones
        // follow in id order.
        try (Cursor cursor = rec.getEnvironmentClient().database.rawQuery("SELECT payload FROM messages ORDER BY id", null)) {
            while (cursor.moveToNext()) {
                out.add(TrackProtos$Message.parseFrom(cursor.getBlob(0)));
            }
        }
        return out;
    }

    /** Messages of one kind (14 session, 15 pageview, 16 event). */
    static List<TrackProtos$Message> ofKind(Recorder rec, int kind) throws Exception {
        List<TrackProtos$Message> out = new ArrayList<>();
        for (TrackProtos$Message message : messages(rec)) {
            if (message.getKindCase() == kind) {
                out.add(message);
            }
        }
        return out;
    }

    /** Stored events of one kind (2 custom, 3 version change, 4 interaction). */
    static List<TrackProtos$Message> events(Recorder rec, int kind) throws Exception {
        List<TrackProtos$Message> out = new ArrayList<>();
        // Only event messages are scanned, and the event kind is read from the nested event rather
        // than from the message itself.
        for (TrackProtos$Message message : ofKind(rec, 16)) {
            if (message.getEvent().getKindCase() == kind) {
                out.add(message);
            }
        }
        return out;
    }

    static String user(Recorder rec) {
        // Reads the current user id from the recorder's in-memory state, not from the users table.
        return rec.getStateManager().state.environment.getUserId();
    }

    @Test
    public void startRecordingStoresUserSessionAndState() throws Exception {
        // A first start creates a user and a session, and its status flags report both.
        RecordingState state = rec.startRecording("env1", NOW);
        assertTrue(state.status.startRecording && state.status.sessionStarted);
        String userId = state.snapshot.environment.getUserId();
        assertEquals(List.of("env1|" + userId), rows(rec, "SELECT environment_id, user_id FROM users"));
        String sessionId = rec.getSessionId();
        assertEquals(List.of(sessionId), rows(rec, "SELECT session_id FROM sessions"));
        assertEquals(sessionId, ofKind(rec, 14).get(0).getSessionInfo().getId());
        // The environment state is also written to a file named after the environment id; parsing
        // it back must give the same user id as the in-memory state.
        File file = new File(context.getFilesDir(), "heap-state-env1");
        try (java.io.FileInputStream in = new java.io.FileInputStream(file)) {
            assertEquals(userId, EnvironmentStateProtos$EnvironmentState.parseFrom(in).getUserId());
        }
        // refused: a repeated identical start and an empty id
        assertFalse(rec.startRecording("env1", NOW).status.startRecording);
        assertFalse(rec.startRecording("", NOW).status.startRecording);
        // Both refusals are visible only through the warnings collected by the sink installed in
        // setUp.
        assertTrue(warnings.contains("startRecording called with same environment ID and options. Ignoring duplicate start call."));
        assertTrue(warnings.contains("Empty environment ID. Recording will not proceed."));
    }

    @Test
    public void stopRecordingTellsBridgesAndDeletesSavedStateOnRequest() {
        Bridge bridge = new Bridge();
        // The bridge is added before the start, so the start's own applyOptions is its first
        // recorded call.
        rec.addRuntimeBridge(bridge);
        rec.startRecording("env1", NOW);
        File file = new File(context.getFilesDir(), "heap-state-env1");
        // stopRecording(false) keeps the saved state file, and refresh is the last call the bridge
        // receives.
        assertTrue(rec.stopRecording(false).status.stopRecording);
        assertTrue(file.exists());
        assertEquals("applyOptions", bridge.calls.get(0));
        assertTrue(bridge.calls.contains("startSession"));
        assertEquals("refresh", bridge.calls.get(bridge.calls.size() - 1));
        rec.startRecording("env1", NOW);
        // stopRecording(true) also deletes the state file and clears the session id, after which
        // track returns false.
        assertTrue(rec.stopRecording(true).status.stopRecording);
        assertFalse(file.exists());
        assertNull(rec.getSessionId());
        assertFalse(rec.track("after", null));
    }

    @Test
    public void customEventStoredWithEnvironmentProperties() throws Exception {
        rec.startRecording("env1", NOW);
        // Environment-wide properties end up on the message's own properties map, apart from the
        // event's properties, as the checks on "plan" and "count" show.
        rec.addEventProperties(Map.of("plan", "pro"));
        assertTrue(rec.track("buy", Map.of("count", 3)));
        TrackProtos$Message message = events(rec, 2).get(0);
        assertEquals("buy", message.getEvent().getCustom().getName());
        // The integer 3 is stored as the string "3".
        assertEquals("3", message.getEvent().getCustom().getPropertiesMap().get("count").getString());
        assertEquals("pro", message.getPropertiesMap().get("plan").getString());
        assertEquals(rec.getSessionId(), message.getSessionInfo().getId());
        // Names must be non-empty and at most 1024 characters: the 1025-character name is refused
        // and the 1024-character one stored, making two custom events in all.
        assertFalse(rec.track("", null));
        assertFalse(rec.track("x".repeat(1025), null));
        assertTrue(rec.track("x".repeat(1024), null));
        assertEquals(2, events(rec, 2).size());
        // a task handed another session files the message and its row under that session
        CommonProtos$SessionInfo.Builder other = CommonProtos$SessionInfo.newBuilder();
        // The builder's instance is set directly after ensureMutable, which yields a session info
        // whose id is "other".
        other.ensureMutable();
        CommonProtos$SessionInfo.setId((CommonProtos$SessionInfo) other.instance, "other");
        RecordingSnapshot snapshot = rec.getStateManager().state;
        // Running the task directly with that session bypasses the recorder's own session; both
        // the decoded message and its messages row then carry "other".
        new TrackCustomEventTask(rec, snapshot.environment, new Date(), null, snapshot.pageviewInfo, "moved", new LinkedHashMap(), (CommonProtos$SessionInfo) other.build(), null).invoke();
        assertEquals("other", events(rec, 2).get(2).getSessionInfo().getId());
        List<String> sessions = rows(rec, "SELECT session_id FROM messages ORDER BY id");
        assertEquals("other", sessions.get(sessions.size() - 1));
    }

    @Test
    public void pageviewRefusedBeforeStartThenStored() throws Exception {
        PageviewProperties page = new PageviewProperties("Main", "Home", URI.create("app://home"), Map.of("a", "b"), Map.of());
        // Before any start, trackPageview reports nothing tracked, stores no message and logs a
        // warning.
        assertFalse(rec.trackPageview(page, null).status.pageviewTracked);
        assertEquals(0, messages(rec).size());
        assertTrue(warnings.get(warnings.size() - 1).startsWith("Heap.trackPageview was called before Heap.startRecording"));
        rec.startRecording("env1", NOW);
        assertEquals(1, ofKind(rec, 15).size()); // the session's unattributed pageview
        // The new pageview is the second kind-15 message, and events tracked afterwards point at
        // it through pageviewInfo.
        assertTrue(rec.trackPageview(page, new SourceInfo("web", "1.0", "js", Map.of())).status.pageviewTracked);
        assertEquals(2, ofKind(rec, 15).size());
        TrackProtos$Message pageview = ofKind(rec, 15).get(1);
        assertEquals(rec.getSessionId(), pageview.getSessionInfo().getId());
        rec.track("after", null);
        assertEquals(pageview.getId(), events(rec, 2).get(0).getPageviewInfo().getId());
    }

    @Test
    public void identifyThenResetIdentity() throws Exception {
        rec.startRecording("env1", NOW);
        String firstUser = user(rec);
        // identify returns a TimedEntry and writes the identity into the current user's row.
        assertTrue(rec.identify("alice") instanceof runtime.bridge.TimedEntry);
        assertEquals(List.of(firstUser + "|alice"), rows(rec, "SELECT user_id, identity FROM users"));
        rec.track("seen", null);
        assertEquals("alice", events(rec, 2).get(0).getIdentity());
        String session = rec.getSessionId();
        // resetIdentity makes a new user and a new session and clears the identity to an empty
        // string, while the old user row stays, which gives two rows.
        rec.resetIdentity();
        String newUser = user(rec);
        assertNotEquals(firstUser, newUser);
        assertNotEquals(session, rec.getSessionId());
        assertEquals("", rec.getStateManager().state.environment.getIdentity());
        assertEquals(2, rows(rec, "SELECT user_id FROM users").size());
    }

    @Test
    public void userAndEventProperties() throws Exception {
        rec.startRecording("env1", NOW);
        rec.addUserProperties(Map.of("tier", "gold", "age", 30));
        // Marking every stored property as sent shows which rows the next call rewrites: the
        // changed tier goes back to 0, while age, passed again with the same value 30, keeps 1.
        rec.getEnvironmentClient().database.execSQL("UPDATE user_properties SET has_been_sent=1");
        rec.addUserProperties(Map.of("tier", "platinum", "age", 30));
        assertEquals(List.of("age|30|1", "tier|platinum|0"), rows(rec, "SELECT name, value, has_been_sent FROM user_properties WHERE user_id='" + user(rec) + "' ORDER BY name"));
        rec.addEventProperties(Map.of("a", "1", "b", "2", "c", "3"));
        // Removing "b" affects only events tracked later; after clearEventProperties the next
        // event carries none.
        rec.removeEventProperty("b");
        rec.track("one", null);
        rec.clearEventProperties();
        rec.track("two", null);
        List<TrackProtos$Message> events = events(rec, 2);
        assertEquals(Map.of("a", "1", "c", "3").keySet(), events.get(0).getPropertiesMap().keySet());
        assertTrue(events.get(1).getPropertiesMap().isEmpty());
    }

    @Test
    public void interactionCompletedAndFlushed() throws Exception {
        // Before a start no pending event is returned and a warning is logged.
        assertNull(rec.uncommittedInteractionEvent(null));
        assertTrue(warnings.contains("Heap.uncommitedInteractionEvent was called before Heap.startRecording and the event will not be recorded."));
        rec.startRecording("env1", NOW);
        // A baseline count, so that only the messages added by the interaction are measured.
        int stored = messages(rec).size();
        PendingEvent event = rec.uncommittedInteractionEvent(new SourceInfo("ui", "2", "android", Map.of()));
        // The stored + 1 check below shows that this flushed, uncompleted event added no message.
        rec.uncommittedInteractionEvent(null).flush(); // never completed: nothing stored
        LinkedHashMap props = new LinkedHashMap(Map.of("k", "v"));
        // Completing the first pending event stores it as an interaction event in the current
        // session.
        event.complete(null, "tap", List.of(new PropertyValue("button")), "OK", props, null);
        List<TrackProtos$Message> events = events(rec, 4);
        assertEquals(1, events.size());
        assertEquals(rec.getSessionId(), events.get(0).getSessionInfo().getId());
        assertEquals(stored + 1, messages(rec).size());
    }

    @Test
    public void versionChangeMessageWhenAppVersionChanged() throws Exception {
        CommonProtos$ApplicationInfo.Builder app = CommonProtos$ApplicationInfo.newBuilder();
        app.ensureMutable();
        // Writes a saved state for env1 with user id 42 and the stored app version 0.0.1-old
        // before the recorder starts.
        CommonProtos$ApplicationInfo.setVersion(app.instance, "0.0.1-old");
        EnvironmentStateBuilder saved = EnvironmentStateProtos$EnvironmentState.newBuilder();
        saved.ensureMutable();
        EnvironmentStateProtos$EnvironmentState.setEnvId(saved.instance, "env1");
        EnvironmentStateProtos$EnvironmentState.setUserId(saved.instance, "42");
        EnvironmentStateProtos$EnvironmentState.setApplicationInfo(saved.instance, app.build());
        try (FileOutputStream out = context.openFileOutput("heap-state-env1", 0)) {
            out.write(saved.build().toByteArray());
        }
        // Starting reads that file: user 42 is kept, versionChanged is set and one version change
        // event is stored.
        RecordingState state = rec.startRecording("env1", NOW);
        assertTrue(state.status.versionChanged);
        assertEquals("42", user(rec));
        assertEquals(1, events(rec, 3).size());
    }

    @Test
    public void telemetryDeviceTypeAndServiceLoadedAdvertiserId() throws Exception {
        rec.startRecording("env1", new Options(null, false, true, false, true, true));
        // The advertiser id is filled in after the start returns, so the loop polls up to 100
        // times at 20 ms, about two seconds, before checking it.
        for (int i = 0; i < 100 && rec.getInfoProvider().advertiserId == null; i++) {
            Thread.sleep(20);
        }
        // The expected id is the package name prefixed with "ad-", while the vendor id stays null.
        assertEquals("ad-" + context.getPackageName(), rec.getInfoProvider().advertiserId);
        assertNull(rec.getInfoProvider().vendorId);
        assertEquals("mobile", context.getString(2131427359));
        // The session message records the device type as mobile.
        assertEquals(model.DeviceType.DEVICE_TYPE_MOBILE, ofKind(rec, 14).get(0).getDevice().getType());
    }

    /** A bridge that records the calls it receives. */
    static final class Bridge implements CacheBridge {
        final List<String> calls = new ArrayList<>();
        /**
         * Backs lookupPageview, so tests can decide which pageview a bridge hands back for a key.
         */
        final CacheStore cache = new CacheStore();
        /** The bridge's record of a page, kept in its cache under the page key it passed as user info. */
        public Object lookupPageview(Pageview pageview, String sessionId, Date now, Continuation continuation) { return cache.get((String) pageview.userInfo, continuation); }
        public Object applyOptions(Options options, Continuation continuation) { calls.add("applyOptions"); return Unit.INSTANCE; }
        public Object refresh(Continuation continuation) { calls.add("refresh"); return Unit.INSTANCE; }
        /**
         * Several callbacks are logged under other names, and the tests assert on those names:
         * recordDate as foreground, checkDate as background, fetchCurrentState as removed and
         * fetchOptions as added.
         */
        public Object recordDate(Date date, Continuation continuation) { calls.add("foreground"); return Unit.INSTANCE; }
        public Object checkDate(Date date, Continuation continuation) { calls.add("background"); return Unit.INSTANCE; }
        public Object startSession(String sessionId, Date date, boolean isForeground, Continuation continuation) { calls.add("startSession"); return Unit.INSTANCE; }
        public Object fetchCurrentState(Continuation continuation) { calls.add("removed"); return Unit.INSTANCE; }
        public Object fetchOptions(Options options, Continuation continuation) { calls.add("added"); return Unit.INSTANCE; }
        public Object fetchPageview(String sessionId, Date now, boolean refresh, Continuation continuation) { calls.add("fetchPageview"); return Unit.INSTANCE; }
        public Object fetchLatestPageview(Date now, Continuation continuation) { calls.add("fetchLatestPageview"); return Unit.INSTANCE; }
    }

    @Test
    public void bridgeAddedRemovedAndToldOfVisibility() {
        rec.startRecording("env1", NOW);
        Bridge bridge = new Bridge();
        rec.addRuntimeBridge(bridge);
        // Bridge work finishes after addRuntimeBridge returns; waiting up to 2000 ms on the bridge
        // state's events lets the add complete before its calls, added then fetchPageview, are
        // checked.
        assertTrue(rec.getBridgeState().events.await(2000));
        assertEquals(List.of("added", "fetchPageview"), bridge.calls);
        // setAppVisibility is static: it updates EventState.current and reaches registered bridges
        // as foreground and background calls.
        Recorder.setAppVisibility(VisibilityState.VISIBILITY_STATE_APP_FOREGROUND);
        Recorder.setAppVisibility(VisibilityState.VISIBILITY_STATE_APP_BACKGROUND);
        assertEquals(VisibilityState.VISIBILITY_STATE_APP_BACKGROUND, app.lifecycle.EventState.current);
        assertTrue(bridge.calls.containsAll(List.of("foreground", "background")));
        assertTrue(bridge.calls.indexOf("foreground") < bridge.calls.lastIndexOf("background"));
        rec.removeRuntimeBridge(bridge);
        assertTrue(rec.getBridgeState().events.await(2000));
        assertEquals("removed", bridge.calls.get(bridge.calls.size() - 1));
        // After removal, visibility changes no longer reach the bridge, so removed stays its last
        // call.
        Recorder.setAppVisibility(VisibilityState.VISIBILITY_STATE_APP_FOREGROUND);
        assertEquals("removed", bridge.calls.get(bridge.calls.size() - 1));
    }

    static Object run(kotlin.jvm.functions.Function1<Continuation, Object> block) throws Exception {
        // Runs a suspend call to completion on the current thread through runBlocking, handing the
        // block its continuation, so Java tests can call the cache's suspend methods.
        return kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, (scope, cont) -> block.invoke((Continuation) cont));
    }

    static final PageviewProperties CHECKOUT = new PageviewProperties("Checkout", "Pay", URI.create("app://pay"), Map.of(), Map.of());
    static final SourceInfo WEB = new SourceInfo("web", "1", "js", Map.of());

    static String pageviewOf(TrackProtos$Message message) {
        return message.getPageviewInfo().getId();
    }

    @Test
    public void pageviewHandedBackIsCarriedByEventAndInteraction() throws Exception {
        Bridge bridge = new Bridge();
        // The four-argument trackPageview returns null before a start. After a start it returns a
        // Pageview that carries the stored pageview's id, the session and the bridge.
        assertNull(rec.trackPageview(CHECKOUT, WEB, bridge, "A"));
        rec.startRecording("env1", NOW);
        Pageview checkout = rec.trackPageview(CHECKOUT, WEB, bridge, "A");
        // Index 1 because the session's own pageview is stored first at index 0.
        assertEquals(pageviewOf(ofKind(rec, 15).get(1)), checkout.pageviewInfo.getId());
        assertEquals(rec.getSessionId(), checkout.sessionInfo.getId());
        assertSame(bridge, checkout.bridge);
        // Home becomes the current pageview. An event passed checkout must still carry checkout's
        // id, while an event without one takes Home's.
        rec.trackPageview(new PageviewProperties("Home", "Home", URI.create("app://home"), Map.of(), Map.of()), null);
        assertTrue(rec.track("pay", null, WEB, checkout));
        rec.track("current", null);
        rec.uncommittedInteractionEvent(WEB, checkout).complete(null, "tap", List.of(new PropertyValue("b")), null, null, null);
        List<TrackProtos$Message> custom = events(rec, 2);
        assertEquals(checkout.pageviewInfo.getId(), pageviewOf(custom.get(0)));
        assertNotEquals(checkout.pageviewInfo.getId(), pageviewOf(custom.get(1)));
        assertEquals(checkout.pageviewInfo.getId(), pageviewOf(events(rec, 4).get(0)));
    }

    @Test
    public void olderSessionPageviewResolvesThroughBridgeCacheElseCurrent() throws Exception {
        rec.startRecording("env1", NOW);
        Bridge bridge = new Bridge();
        rec.addRuntimeBridge(bridge);
        Pageview old = rec.trackPageview(CHECKOUT, WEB, bridge, "A");
        // The first session's pageview is cached under "A", the key passed to trackPageview, which
        // lookupPageview reads back.
        run(c -> bridge.cache.put("A", old, false, c));
        rec.stopRecording(false);
        rec.startRecording("env1", NOW); // a new session
        Pageview again = rec.trackPageview(CHECKOUT, WEB, bridge, "A");
        run(c -> bridge.cache.put("A", again, true, c));
        rec.trackPageview(new PageviewProperties("Home", "Home", URI.create("app://home"), Map.of(), Map.of()), null);
        // The old pageview belongs to an earlier session, so it is resolved through the bridge
        // cache to the entry now under "A", and the event carries again's id.
        rec.track("late", null, WEB, old);
        assertEquals(again.pageviewInfo.getId(), pageviewOf(events(rec, 2).get(0)));
        rec.stopRecording(false);
        rec.startRecording("env1", NOW); // the cached record is of an older session now: the current pageview
        rec.track("later", null, WEB, old);
        assertEquals(rec.getStateManager().state.pageviewInfo.getId(), pageviewOf(events(rec, 2).get(1)));
        // The bridge stayed registered across stop and start, so it was told of the new sessions.
        assertTrue(bridge.calls.contains("startSession"));
    }

    @Test
    public void cachePastCapacityDropsOldestByDate() throws Exception {
        CacheStore cache = new CacheStore();
        Pageview pageview = (Pageview) Pageview.defaultState.getValue();
        // One hundred entries under keys k0 to k99.
        for (int i = 0; i < 100; i++) {
            String key = "k" + i;
            run(c -> cache.put(key, pageview, false, c));
        }
        // k0 gets a date one minute ahead, which makes it the newest and saves it from the
        // eviction below.
        run(c -> cache.update("k0", pageview, new Date(System.currentTimeMillis() + 60000), c));
        // Putting a key that is already present returns FALSE.
        assertEquals(Boolean.FALSE, run(c -> cache.put("k1", pageview, false, c)));
        // The 101st key pushes the cache past capacity, and the oldest entries by date are
        // dropped: 81 remain, k0 survives, k1 to k20 are gone and k21 onward stay.
        run(c -> cache.put("k100", pageview, false, c));
        assertEquals(81, cache.getSize());
        assertNotNull(run(c -> cache.get("k0", c)));
        assertNull(run(c -> cache.get("k20", c)));
        assertNotNull(run(c -> cache.get("k21", c)));
    }

    @Test
    public void webViewsRefreshedAfterSessionStartAndIdentity() {
        List<String> refreshed = new ArrayList<>();
        // Records the environment id and active session id of each refresh it receives.
        io.heap.core.web.contract.WebViewIntegration web = (env, date, cont) -> {
            refreshed.add(env.getEnvId() + "/" + env.getActiveSession().getId());
            return Unit.INSTANCE;
        };
        Recorder.registerWebViewIntegration(web);
        try {
            rec.startRecording("env1", NOW);
            // One refresh follows the start; identify causes a second one.
            assertEquals(List.of("env1/" + rec.getSessionId()), refreshed);
            rec.identify("alice");
            assertEquals(2, refreshed.size());
        } finally {
            // Registration is static on Recorder, so it is undone in finally to keep it from
            // reaching other tests.
            Recorder.unregisterWebViewIntegration(web);
        }
    }
}

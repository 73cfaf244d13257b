/*
 * Builds every collaborator of one recording core from the application context, most of them
 * lazily. A public call runs its task synchronously and then reads the returned Status. If
 * something changed, onStateChanged copies the sources and bridges under the flow's lock and
 * queues the follow-up on the serial executor. If nothing changed, onStateUnchanged queues only an
 * event entry, and only when one exists. Upload coordinators are started and stopped under this
 * object's monitor, and bridge additions and removals are queued in bridgeRegistry and replayed at
 * once.
 */
package app.tracking;

import android.util.Log;
import android.content.Context;

import io.heap.core.Options;
import io.heap.core.common.proto.CommonProtos$LibraryInfo;
import io.heap.core.common.proto.CommonProtos$PageviewInfo;
import io.heap.core.common.proto.EnvironmentStateProtos$EnvironmentState;
import io.heap.core.web.contract.WebViewIntegration;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.internal.Ref;

import app.cache.CacheBridge;
import app.continuation.MutationType;
import app.datastore.prefs.MultiPurposeSupplier;
import app.environment.events.ClearEnvironment;
import app.environment.events.EventPropertiesClearer;
import app.environment.events.EventPropertyRemover;
import app.environment.events.PropertyAdder;
import app.environment.events.StateManager;
import app.environment.model.RecordingSnapshot;
import app.environment.model.RecordingState;
import app.lifecycle.EventState;
import app.lifecycle.VisibilityState;
import app.pageview.Pageview;
import app.pageview.PageviewProperties;
import app.pageview.SourceInfo;
import app.pageview.flow.PageviewFlow;
import app.state.EnvironmentStateStore;
import app.state.StateHolder;
import app.state.StateTask;
import continuation.BridgeHolder;
import core.CoordinatorHolder;
import interaction.PendingEvent;
import logging.Logger;
import net.zallario.UploadCoordinator;
import provider.EnvironmentClientProvider;
import runtime.bridge.BridgeRegistry;
import runtime.bridge.TimedEntry;
import scheduling.Scheduler;
import session.SessionSnapshot;
import storage.EnvironmentClient;
import telemetry.AsyncExecutor;
import telemetry.TelemetryInfoHolder;
import telemetry.TelemetryUtils;
import transport.BatchUploader;
import web.WebViewIntegrations;

/**
 * The recording core. It holds the state manager, the state store, the SQLite store, the info
 * provider, the serial executor and the core's sources and bridges; each public call creates the
 * task for its job and runs it. State changes are followed up by a queued RecordingStateChange.
 */
public final class Recorder {
    /** Base delay between upload passes (up to four times this after failures). */
    public static final long UPLOAD_INTERVAL_MILLIS = 15000;

    public final Context context;
    /** Lazily opened store of the saved environment states (app files). */
    public final Lazy stateStore;
    /** Context, info holder and the lazily opened SQLite store. */
    public final EnvironmentClientProvider clientProvider;
    /** Application, library and device info, built on first use. */
    public final StateHolder infoHolder;
    /**
     * Built by ComponentFactory kind 1 on the first getStateManager call; every action is
     * dispatched through it.
     */
    public final Lazy lazyStateManager;
    /** The core's sources (by name) and runtime bridges. */
    public final Lazy lazyAppState;
    /** Serial executor the follow-up work is queued on. */
    public final AsyncExecutor executor;
    /** Tells sources and bridges about session updates. */
    public final EventDispatcher sessionListener;
    /** Hands a transformable event to the core's transformers. */
    public final BridgeRegistry bridge;
    /** Queued runtime-bridge additions and removals, replayed against this core. */
    public final BridgeRegistry bridgeRegistry;
    /** The running upload coordinator's holder; null while uploads are not running. */
    public CoordinatorHolder uploads;

    public Recorder(Context context) {
        // Falls back to the given context when it has no application context; only in that case is
        // the caller's own context kept.
        Context applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.context = applicationContext;
        // This StateHolder (kind 0) exists only to hand over its lazy store; the holder itself is
        // not kept.
        this.stateStore = new StateHolder(applicationContext, 0).store;
        this.infoHolder = new StateHolder(applicationContext, 2);
        // The provider is built on the same info holder that getInfoProvider reads.
        this.clientProvider = new EnvironmentClientProvider(applicationContext, this.infoHolder);
        // ComponentFactory kinds 1 and 0 make the state manager and the sources-and-bridges flow;
        // neither is built until first read.
        this.lazyStateManager = LazyKt.lazy(new ComponentFactory(this, 1));
        this.lazyAppState = LazyKt.lazy(new ComponentFactory(this, 0));
        this.executor = new AsyncExecutor();
        this.sessionListener = new EventDispatcher(this);
        // These are two separate registries that differ only in their constructor argument: 1
        // serves the transformers, 0 the queued bridge changes.
        this.bridge = new BridgeRegistry(1);
        this.bridgeRegistry = new BridgeRegistry(0);
        // Each new core joins EventState's shared listener list, so a later setAppVisibility
        // reaches it.
        EventState.addListener(new CoreHolder(this));
    }

    // ---- members the tasks use ----

    public StateManager getStateManager() {
        return (StateManager) this.lazyStateManager.getValue();
    }

    public EnvironmentClient getEnvironmentClient() {
        // A new supplier is made on each call, but kind 0 always answers the provider's lazy
        // client, so every caller shares one instance and one database.
        return (EnvironmentClient) new EnvironmentClientSupplier(this.clientProvider, 0).invoke();
    }

    public TelemetryInfoHolder getInfoProvider() {
        return (TelemetryInfoHolder) new LazyProvider(this.infoHolder, 0).invoke();
    }

    public PageviewFlow getAppState() {
        return (PageviewFlow) this.lazyAppState.getValue();
    }

    /** The core's bridges and sources, as the bridge registry reads them (same as getAppState). */
    public PageviewFlow getBridgeState() {
        return getAppState();
    }

    /**
     * Follow-up of an action that changed something: queues a RecordingStateChange for the new
     * state with the core's sources and bridges, and returns the event entry it carries.
     */
    public TimedEntry onStateChanged(RecordingState state, Date date, SourceInfo sourceInfo) {
        // The entry is built from the new snapshot before anything is queued, so the caller gets
        // it even though the change runs later.
        TimedEntry entry = newEntry(state, date, sourceInfo);
        PageviewFlow appState = getAppState();
        LinkedHashMap sources;
        // Source names are copied under the flow's lock, and bridges through bridgesSnapshot. The
        // queued change therefore works on fixed collections even if sources or bridges change
        // before it runs.
        appState.lock.lock();
        try {
            sources = new LinkedHashMap(appState.names);
        } finally {
            appState.lock.unlock();
        }
        ArrayList bridges = new ArrayList(appState.bridgesSnapshot());
        EnvironmentStateProtos$EnvironmentState environment = state.snapshot.environment;
        // A session snapshot is passed along only when the environment id is non-empty; otherwise
        // the change gets null.
        SessionSnapshot sessionSnapshot = environment.getEnvId().length() > 0 ? SessionSnapshot.from(environment) : null;
        // The executor is serial, so changes queued by successive calls run in call order.
        // sessionStarted tells the change whether this action opened a session.
        this.executor.submit(new RecordingStateChange(state, entry, sources, bridges, this, date, state.status.sessionStarted, sessionSnapshot, sourceInfo));
        return entry;
    }

    /**
     * Follow-up of an action that changed nothing: only a given event entry is handed on to the
     * transformers, so no event is lost.
     */
    public Object onStateUnchanged(RecordingState state, Date date, SourceInfo sourceInfo, TimedEntry entry) {
        // stopRecording passes no entry, so an unchanged stop queues nothing; track always passes
        // one.
        if (entry != null) {
            // StateTask kind 5 hands the entry to the transformers on the same serial executor,
            // after any change queued earlier.
            this.executor.submit(new StateTask(this, 5, entry));
        }
        return Unit.INSTANCE;
    }

    private static TimedEntry newEntry(RecordingState state, Date date, SourceInfo sourceInfo) {
        EnvironmentStateProtos$EnvironmentState environment = state.snapshot.environment;
        return new TimedEntry(environment.getEnvId(), sourceInfo != null ? sourceInfo.name : null, environment.getActiveSession().getId(), date);
    }

    // ---- public entry points ----

    /** Starts recording the environment with the options; answers the resulting state. */
    public RecordingState startRecording(String environmentId, Options options) {
        // A null Options becomes the default one, which is also what startUploads then receives.
        Options sanitized = options != null ? options : new Options();
        RecordingState state = (RecordingState) new SessionTask(this, environmentId, sanitized, new Date(), 2).invoke();
        // Only a call that actually set startRecording restarts uploads; a call that changed
        // nothing leaves the running coordinator alone.
        if (state.status.startRecording) {
            startUploads(sanitized);
        }
        return state;
    }

    /**
     * Stops the uploads of a previous recording, then starts a new coordinator (through the lazy
     * holder and UploaderFactory) sending to the options' base URI. Without a base URI nothing starts.
     */
    private synchronized void startUploads(Options options) {
        // Stopping first keeps at most one coordinator per core. Both methods hold this object's
        // monitor, so a start and a stop never interleave.
        stopUploads();
        if (options.getUploadBaseUri() == null) {
            Logger.log("No upload base URI in the options; uploads are not started.", null, Log.INFO);
            return;
        }
        CoordinatorHolder coordinatorHolder = new CoordinatorHolder(this.context, UPLOAD_INTERVAL_MILLIS);
        // MultiPurposeSupplier kind 7 yields the holder's coordinator; stopUploads uses the same
        // call to reach it again.
        UploadCoordinator coordinator = (UploadCoordinator) new MultiPurposeSupplier(7, coordinatorHolder).invoke();
        // The coordinator is given the state manager, the recorder's own lazy client and an
        // uploader bound to the info provider and the base URI.
        coordinator.start(getStateManager(), getEnvironmentClient(), new BatchUploader(getInfoProvider(), options.getUploadBaseUri()));
        // uploads is set only after start returns, so a start that throws leaves it null.
        this.uploads = coordinatorHolder;
    }

    /** Stops the running upload coordinator, if any. */
    private synchronized void stopUploads() {
        CoordinatorHolder coordinatorHolder = this.uploads;
        // The field is cleared before stopping, so a stop that throws still leaves no coordinator
        // recorded.
        this.uploads = null;
        if (coordinatorHolder != null) {
            ((UploadCoordinator) new MultiPurposeSupplier(7, coordinatorHolder).invoke()).stop();
        }
    }

    /** Stops recording; with deleteUser the environment's saved state is deleted too. */
    public RecordingState stopRecording(boolean deleteUser) {
        Date now = new Date();
        StateManager stateManager = getStateManager();
        // The stop is a single dispatched action; its Status decides both the upload stop and the
        // follow-up.
        RecordingState state = stateManager.dispatch(new ClearEnvironment(deleteUser, stateManager));
        if (state.status.stopRecording) {
            stopUploads();
        }
        if (state.status.hasChanges()) {
            onStateChanged(state, now, null);
        } else {
            onStateUnchanged(state, now, null, null);
        }
        return state;
    }

    /**
     * Tracks a custom event on the pageview resolved for the given one (null: the current pageview).
     * Returns false when the name is refused or nothing is recording.
     */
    public boolean track(String event, Map properties, SourceInfo sourceInfo, Pageview pageview) {
        Date now = new Date();
        // A null state from TrackEventTask answers false before anything is queued or built.
        RecordingState state = (RecordingState) new TrackEventTask(event, this, now).invoke();
        if (state == null) {
            return false;
        }
        TimedEntry entry;
        // Either branch yields an entry, so the custom event below always carries the same entry
        // that the follow-up used.
        if (state.status.hasChanges()) {
            entry = onStateChanged(state, now, sourceInfo);
        } else {
            entry = newEntry(state, now, sourceInfo);
            onStateUnchanged(state, now, sourceInfo, entry);
        }
        RecordingSnapshot snapshot = state.snapshot;
        // The pageview is resolved against the post-action snapshot, and a null pageview lets the
        // lookup pick the current one. track uses the returned info before building the event.
        CommonProtos$PageviewInfo pageviewInfo = Scheduler.runBlocking(new PageviewRequestBlock(state, this, pageview, sourceInfo, now));
        LinkedHashMap sanitized = TelemetryUtils.sanitizeProperties(properties != null ? properties : new LinkedHashMap());
        CommonProtos$LibraryInfo sourceLibrary = sourceInfo != null ? sourceInfo.toProto() : null;
        // The event is stamped with the snapshot's environment and active session, not re-read
        // from the live state.
        new TrackCustomEventTask(this, snapshot.environment, now, sourceLibrary, pageviewInfo, event, sanitized, snapshot.environment.getActiveSession(), entry).invoke();
        return true;
    }

    public boolean track(String event, Map properties, SourceInfo sourceInfo) {
        return track(event, properties, sourceInfo, null);
    }

    public boolean track(String event, Map properties) {
        return track(event, properties, null, null);
    }

    /** Tracks a pageview; answers the resulting state. */
    public RecordingState trackPageview(PageviewProperties properties, SourceInfo sourceInfo) {
        // SessionTask kind 3 runs the pageview action; the returned Status tells whether the
        // pageview was tracked.
        return (RecordingState) new SessionTask(this, properties, sourceInfo, new Date(), 3).invoke();
    }

    /**
     * Tracks a pageview for a bridge; answers the Pageview that the bridge keeps and hands back with
     * its later events, or null when the pageview was refused.
     */
    public Pageview trackPageview(PageviewProperties properties, SourceInfo sourceInfo, CacheBridge bridge, Object userInfo) {
        RecordingState state = trackPageview(properties, sourceInfo);
        if (!state.status.pageviewTracked) {
            return null;
        }
        RecordingSnapshot snapshot = state.snapshot;
        // The Pageview combines the active session, the new pageview info, the source, the bridge,
        // the properties and userInfo, so later events can refer back to this page.
        return new Pageview(snapshot.environment.getActiveSession(), snapshot.pageviewInfo, sourceInfo != null ? sourceInfo.toProto() : null, bridge, properties, userInfo);
    }

    /** Sets the identity; answers the event entry of the change, or Unit when nothing changed. */
    public Object identify(String identity) {
        // Here TrackEventTask takes the recorder first and the identity second; track uses a
        // different constructor with the event name first.
        return new TrackEventTask(this, identity, new Date()).invoke();
    }

    /** Starts a new user (and session); answers the event entry of the change, or Unit. */
    public Object resetIdentity() {
        // SessionIdProvider kind 1 resets the identity; kind 0 in getSessionId only reads.
        return new SessionIdProvider(this, new Date(), 1).invoke();
    }

    /** The active session id, or null when there is none or it expired. */
    public String getSessionId() {
        return (String) new SessionIdProvider(this, new Date(), 0).invoke();
    }

    public void addUserProperties(Map properties) {
        // StateTask kind 4 applies the properties and answers nothing to the caller.
        new StateTask(this, 4, properties).invoke();
    }

    public RecordingState addEventProperties(Map properties) {
        LinkedHashMap sanitized = TelemetryUtils.sanitizeProperties(properties);
        return getStateManager().dispatch(new PropertyAdder(0, sanitized));
    }

    public RecordingState removeEventProperty(String name) {
        return getStateManager().dispatch(new EventPropertyRemover(name, 0));
    }

    public RecordingState clearEventProperties() {
        return getStateManager().dispatch(EventPropertiesClearer.clearer);
    }

    /**
     * Opens an interaction event on the given pageview (null: the current one) that is completed and
     * stored later; null (with a warning) before recording starts.
     */
    public PendingEvent uncommittedInteractionEvent(SourceInfo sourceInfo, Pageview pageview) {
        Date now = new Date();
        // The task fills this reference with the event entry, which is returned alongside the
        // state.
        Ref.ObjectRef entry = new Ref.ObjectRef();
        RecordingState state = (RecordingState) new SessionTask(this, sourceInfo, now, entry).invoke();
        if (state == null) {
            return null;
        }
        return new PendingEvent(this, state.snapshot, sourceInfo, pageview, now, (TimedEntry) entry.element);
    }

    public PendingEvent uncommittedInteractionEvent(SourceInfo sourceInfo) {
        return uncommittedInteractionEvent(sourceInfo, null);
    }

    /** Publishes a change of the app visibility to every listening core. */
    public static void setAppVisibility(VisibilityState visibilityState) {
        // MultiPurposeSupplier kind 9 runs the visibility task, which reaches every core listening
        // in EventState.
        new MultiPurposeSupplier(9, visibilityState).invoke();
    }

    public void addRuntimeBridge(CacheBridge runtimeBridge) {
        // Queueing and replaying happen under the registry's lock, so concurrent adds and removes
        // apply in the order they were queued.
        synchronized (this.bridgeRegistry) {
            // An addition records the time it was requested in its BridgeHolder; a removal carries
            // only the bridge.
            this.bridgeRegistry.pending.add(new ops.Mutation(MutationType.ADD, new BridgeHolder(runtimeBridge, new Date())));
            this.bridgeRegistry.applyOperations(this);
        }
    }

    public void removeRuntimeBridge(CacheBridge runtimeBridge) {
        synchronized (this.bridgeRegistry) {
            this.bridgeRegistry.pending.add(new ops.Mutation(MutationType.REMOVE, runtimeBridge));
            this.bridgeRegistry.applyOperations(this);
        }
    }

    /** Tells the core's sources and bridges about the current session. */
    public void dispatchSessionUpdate() {
        // The session is read from the live state manager at call time.
        EnvironmentStateProtos$EnvironmentState environment = getStateManager().state.environment;
        this.sessionListener.dispatchSessionUpdate(SessionSnapshot.from(environment));
    }

    /** The integration refreshed after a session start or identity change. */
    public static void registerWebViewIntegration(WebViewIntegration webViewIntegration) {
        WebViewIntegrations.register(webViewIntegration);
    }

    public static void unregisterWebViewIntegration(WebViewIntegration webViewIntegration) {
        WebViewIntegrations.unregister(webViewIntegration);
    }
}

/*
 * Serves several unrelated roles that share the state, lock and initialized fields, and the
 * constructor used decides which role an instance plays. As a geometry helper it projects points
 * through a 4x4 matrix and grows a bounding box. As a saved-state helper it attaches a registry to
 * an owner's lifecycle, restores it from a Bundle and writes providers' state back. As an uploader
 * it reads stored messages and user data for an EnvironmentClient database, posts them as protobuf
 * messages to routes under a base URI, and marks or deletes rows once the server answers 200 or
 * 400. As a listener queue it collects TaskListeners and runs each queued one on drain. Calling a
 * method that belongs to another role fails on its cast.
 */
package app.upload;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import androidx.lifecycle.LifecycleRegistry;

import transport.BatchUploader;
import com.google.protobuf.Timestamp;
import com.google.protobuf.WireBuilder;

import io.heap.core.common.proto.CommonProtos$ApplicationInfo;
import io.heap.core.common.proto.CommonProtos$DeviceInfo;
import io.heap.core.common.proto.CommonProtos$LibraryInfo;
import io.heap.core.common.proto.CommonProtos$SessionInfo;
import io.heap.core.common.proto.EnvironmentStateProtos$EnvironmentState;
import io.heap.core.common.proto.IdentifyProtos$UserIdentification;
import io.heap.core.common.proto.TrackProtos$Message;
import io.heap.core.common.proto.TrackProtos$MessageBatch;
import io.heap.core.common.proto.UserPropertiesProtos$UserProperties;

import transport.RequestCredentials;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import transport.UploadRequest;
import telemetry.TelemetryInfoHolder;
import telemetry.TelemetryUtils;
import storage.EnvironmentClient;
import storage.MessageRecord;

import java.net.URI;
import java.net.URL;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// Shared holder: depending on the constructor, lock and state hold a matrix and bounds,
// a saved-state owner and its registry, telemetry info and a base URI, or a lock and a listener queue.
public final class HeapUploader {

    /**
     * Role-dependent payload: the bounds array, the SavedStateRegistry, the base URI that API
     * routes resolve against, or the lazily created ArrayDeque of listeners.
     */
    public Object state;

    /**
     * Role-dependent partner object: the 4x4 matrix, the SavedStateRegistryOwner, the
     * TelemetryInfoHolder that supplies device, application and library info, or a plain monitor
     * guarding the listener queue.
     */
    public final Object lock;

    /**
     * Role-dependent flag: skips the perspective divide for affine matrices, records that attach()
     * ran, marks a drain in progress, and is set after each upload post.
     */
    public boolean initialized;

    // Maps (x, y) through the 4x4 matrix in lock and widens the bounds array in state;
    // the perspective divide is skipped when the flag is set.
    public void updateBounds(double x, double y) {
        // Scale stays 1 in the affine case; otherwise it is 1/w, where w is the bottom-row term
        // m3*x + m7*y + m15 of the column-major matrix. Example: m3 = 0, m7 = 0, m15 = 2 gives w =
        // 2 and scale 0.5, halving the projected point.
        double scale = 1.0d;
        if (!this.initialized) {
            double[] matrix = (double[]) this.lock;
            scale = 1.0d / ((matrix[7] * y) + (matrix[3] * x) + matrix[15]);
        }
        double[] transform = (double[]) this.lock;
        // Column-major layout: indices 0, 4 and 12 build the output x, and 1, 5 and 13 build the
        // output y, with 12 and 13 as the translation. Example: identity matrix with m12 = 10,
        // point (2, 3), affine: px = 2 + 10 = 12 and py = 3.
        double px = (((transform[4] * y) + (transform[0] * x)) + transform[12]) * scale;
        double py = (((transform[5] * y) + (transform[1] * x)) + transform[13]) * scale;
        // Bounds layout is {minX, maxX, minY, maxY}. The array is the one passed to the
        // constructor, so the caller sees the growth directly.
        double[] bounds = (double[]) this.state;
        // The max test only runs when the point is not below the min, so one call moves at most
        // one end per axis. With bounds {5, 5, 0, 0} and px = 2, bounds[0] becomes 2 and bounds[1]
        // stays 5.
        if (px >= bounds[0]) {
            if (px > bounds[1]) {
                bounds[1] = px;
            }
        } else {
            bounds[0] = px;
        }
        if (py >= bounds[2]) {
            if (py > bounds[3]) {
                bounds[3] = py;
            }
        } else {
            bounds[2] = py;
        }
    }

    /**
     * Queue role: state stays null until the first enqueue creates the deque.
     */
    public HeapUploader() {
        this.lock = new Object();
    }

    public HeapUploader(androidx.activity.HostExecutor executor, androidx.activity.HostCallback callback) {
        this.lock = new Object();
        this.state = new ArrayList();
    }

    /**
     * The arrays are stored by reference. updateBounds reads matrix indices up to 15 and writes
     * bounds indices up to 3, so the arrays need at least 16 and 4 entries.
     */
    public HeapUploader(boolean affine, double[] matrix, double[] bounds) {
        this.initialized = affine;
        this.lock = matrix;
        this.state = bounds;
    }

    /**
     * Starts unattached; attach() or the first restoreState() wires the registry to the owner's
     * lifecycle.
     */
    public HeapUploader(androidx.savedstate.SavedStateRegistryOwner owner) {
        this.lock = owner;
        this.state = new androidx.savedstate.SavedStateRegistry();
    }

    /**
     * Every route passed to resolve starts with '/'. Any path on baseUri is therefore replaced,
     * and only its scheme and authority are kept.
     */
    public HeapUploader(TelemetryInfoHolder telemetryInfoHolder, URI baseUri) {
        this.lock = telemetryInfoHolder;
        this.state = baseUri;
    }

    /**
     * Must run while the owner's lifecycle is still INITIALIZED. It adds a Recreator observer,
     * then an observer that drives the registry, and finally marks both the registry and this
     * holder as attached, so restoreState will not attach again.
     */
    public void attach() {
        androidx.savedstate.SavedStateRegistryOwner owner = (androidx.savedstate.SavedStateRegistryOwner) this.lock;
        LifecycleRegistry lifecycle = owner.getLifecycle();
        if (lifecycle.currentState != androidx.lifecycle.LifecycleState.INITIALIZED) {
            throw new IllegalStateException("Restarter must be created only during owner's initialization stage");
        }
        lifecycle.addObserver(new androidx.savedstate.Recreator(0, owner));
        androidx.savedstate.SavedStateRegistry registry = (androidx.savedstate.SavedStateRegistry) this.state;
        // getClass() here only forces a NullPointerException if the registry is null.
        registry.getClass();
        if (registry.attached) {
            throw new IllegalStateException("SavedStateRegistry was already attached.");
        }
        lifecycle.addObserver(new androidx.savedstate.RegistryLifecycleObserver(registry));
        registry.attached = true;
        this.initialized = true;
    }

    /**
     * Attaches on first use. A restore is then accepted only before the owner reaches STARTED and
     * only once per registry; a second call throws.
     */
    public void restoreState(Bundle bundle) {
        Bundle restoredBundle;
        if (!this.initialized) {
            attach();
        }
        LifecycleRegistry lifecycle = ((androidx.savedstate.SavedStateRegistryOwner) this.lock).getLifecycle();
        androidx.lifecycle.LifecycleState currentState = lifecycle.currentState;
        androidx.lifecycle.LifecycleState startedState = androidx.lifecycle.LifecycleState.STARTED;
        // Lifecycle states are ordered enums, so compareTo >= 0 rejects STARTED and every state
        // after it.
        if (currentState.compareTo(startedState) >= 0) {
            throw new IllegalStateException(("performRestore cannot be called when owner is " + lifecycle.currentState).toString());
        }
        androidx.savedstate.SavedStateRegistry registry = (androidx.savedstate.SavedStateRegistry) this.state;
        if (!registry.attached) {
            throw new IllegalStateException("You must call performAttach() before calling performRestore(Bundle).");
        }
        if (registry.restored) {
            throw new IllegalStateException("SavedStateRegistry was already restored.");
        }
        // A null bundle still counts as a restore. restoredState becomes null and restored is set,
        // so a later call fails.
        if (bundle != null) {
            restoredBundle = bundle.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key");
        } else {
            restoredBundle = null;
        }
        registry.restoredState = restoredBundle;
        registry.restored = true;
    }

    /**
     * Writes under the same key that restoreState reads, so a bundle saved here can be fed back to
     * restoreState.
     */
    public void saveState(Bundle bundle) {
        Intrinsics.checkNotNullParameter(bundle, "outBundle");
        androidx.savedstate.SavedStateRegistry registry = (androidx.savedstate.SavedStateRegistry) this.state;
        registry.getClass();
        Bundle savedState = new Bundle();
        // Restored entries are copied first so that state no provider has consumed survives
        // another save. A provider registered under the same key then overwrites that entry.
        Bundle restoredState = registry.restoredState;
        if (restoredState != null) {
            savedState.putAll(restoredState);
        }
        androidx.arch.core.internal.SafeIterableMap components = registry.components;
        components.getClass();
        androidx.arch.core.internal.EntryIterator iterator = new androidx.arch.core.internal.EntryIterator(components);
        components.iterators.put(iterator, Boolean.FALSE);
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            savedState.putBundle((String) entry.getKey(), ((androidx.savedstate.SavedStateProvider) entry.getValue()).saveState());
        }
        // With no restored state and no providers, nothing is written and outBundle gains no key.
        if (!savedState.isEmpty()) {
            bundle.putBundle("androidx.lifecycle.BundlableSavedStateRegistry.key", savedState);
        }
    }

    /**
     * Each pass reads rows through selectMessages with limit, posts them as one batch, then
     * deletes them by id. Returns true once the session has no messages left. Returns false as
     * soon as a post gets a status other than 200 or 400; batches already deleted stay deleted and
     * the rest remain stored.
     */
    public boolean uploadSession(EnvironmentClient environmentClient, UploadRequest uploadRequest, String sessionId, boolean isCurrentSession, int limit) {
        try {
            // Sends the session's stored messages batch by batch until none are left.
            while (true) {
                List messages;
                String environmentId = uploadRequest.environmentId;
                String userId = uploadRequest.userId;
                // Reads happen under the EnvironmentClient monitor, the same one the deletes use.
                // A closed database yields an empty list, which ends the loop as if the session
                // were done.
                synchronized (environmentClient) {
                    Intrinsics.checkNotNullParameter(sessionId, "sessionId");
                    if (!environmentClient.database.isOpen()) {
                        messages = EmptyList.INSTANCE;
                    } else {
                        ArrayList records = EnvironmentClient.selectMessages(environmentClient.database, environmentId, userId, sessionId, limit);
                        messages = new ArrayList(CollectionsKt.collectionSizeOrDefault(records, 10));
                        Iterator it = records.iterator();
                        while (it.hasNext()) {
                            MessageRecord record = (MessageRecord) it.next();
                            // Each row becomes (id, message) so its id can be deleted once the
                            // batch succeeds.
                            messages.add(new Pair(Long.valueOf(record.id), record.message));
                        }
                    }
                }
                if (messages.isEmpty()) {
                    // Only sessions other than the active one lose their sessions row once
                    // emptied; the current session's row is kept.
                    if (!isCurrentSession) {
                        String sessionEnvironmentId = uploadRequest.environmentId;
                        String sessionUserId = uploadRequest.userId;
                        synchronized (environmentClient) {
                            if (environmentClient.database.isOpen()) {
                                SQLiteDatabase db = environmentClient.database;
                                Intrinsics.checkNotNullParameter(db, "db");
                                db.delete("sessions", "environment_id=? AND user_id=? AND session_id=?", new String[]{sessionEnvironmentId, sessionUserId, sessionId});
                            }
                        }
                    }
                    return true;
                }
                WireBuilder batchBuilder = TrackProtos$MessageBatch.newBuilder();
                ArrayList batchMessages = new ArrayList(CollectionsKt.collectionSizeOrDefault(messages, 10));
                Iterator batchIterator = messages.iterator();
                while (batchIterator.hasNext()) {
                    batchMessages.add((TrackProtos$Message) ((Pair) batchIterator.next()).getSecond());
                }
                batchBuilder.ensureMutable();
                TrackProtos$MessageBatch.addAllMessages((TrackProtos$MessageBatch) batchBuilder.instance, batchMessages);
                TrackProtos$MessageBatch messageBatch = (TrackProtos$MessageBatch) batchBuilder.build();
                URL url = ((URI) this.state).resolve("/api/capture/v2/track").toURL();
                Intrinsics.checkNotNullExpressionValue(url, "baseUri.resolve(trackRoute).toURL()");
                // Every batch carries the same environment, user and token credentials.
                int status = BatchUploader.post(url, messageBatch, new RequestCredentials(uploadRequest.environmentId, uploadRequest.userId, uploadRequest.token));
                this.initialized = true;
                // 400 is handled like 200: the batch is deleted rather than kept, so the next pass
                // moves on to other rows instead of reposting the same ones. Any other status
                // returns false and keeps the rows.
                if (status != 200 && status != 400) {
                    return false;
                }
                // Only ids of rows that were in this batch are deleted, so rows stored while the
                // post was in flight remain for the next pass.
                ArrayList sentIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(messages, 10));
                Iterator idIterator = messages.iterator();
                while (idIterator.hasNext()) {
                    sentIds.add(Long.valueOf(((Number) ((Pair) idIterator.next()).getFirst()).longValue()));
                }
                synchronized (environmentClient) {
                    if (environmentClient.database.isOpen()) {
                        EnvironmentClient.deleteMessages(environmentClient.database, sentIds);
                    }
                }
            }
        } catch (Throwable thrown) {
            // Any Throwable, including checked ones such as MalformedURLException from toURL, is
            // rethrown unchanged.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Uploads the active session first, then every other listed session. Stops at the first
     * failure, so later sessions keep their data for another attempt.
     */
    public boolean uploadPendingSessions(EnvironmentClient environmentClient, EnvironmentStateProtos$EnvironmentState environmentState, UploadRequest uploadRequest, int limit) {
        Object next;
        Object otherSessionId;
        boolean isCurrent;
        ArrayList sessionIds = uploadRequest.sessionIds;
        Iterator it = sessionIds.iterator();
        // Finds the first listed id equal to the active session's id; with no active session, a
        // null entry matches. When nothing matches the result is null, and only the other sessions
        // are uploaded.
        while (true) {
            if (it.hasNext()) {
                next = it.next();
                String sessionId = (String) next;
                CommonProtos$SessionInfo sessionInfo = environmentState.getActiveSession();
                String currentId = sessionInfo != null ? sessionInfo.getId() : null;
                if (sessionId == null) {
                    isCurrent = currentId == null;
                } else {
                    isCurrent = sessionId.equals(currentId);
                }
                if (isCurrent) {
                    break;
                }
            } else {
                next = null;
                break;
            }
        }
        String currentSessionId = (String) next;
        // isCurrentSession is true here, so the active session keeps its sessions row after its
        // messages are sent.
        if (currentSessionId != null && !uploadSession(environmentClient, uploadRequest, currentSessionId, true, limit)) {
            return false;
        }
        // Collects every id not equal to the active one, in list order. Duplicates of the active
        // id are excluded; duplicates of other ids are processed again.
        ArrayList otherSessionIds = new ArrayList();
        for (Object sessionIdObject : sessionIds) {
            String sessionId = (String) sessionIdObject;
            CommonProtos$SessionInfo sessionInfo = environmentState.getActiveSession();
            String currentId = sessionInfo != null ? sessionInfo.getId() : null;
            if (sessionId == null ? currentId != null : !sessionId.equals(currentId)) {
                otherSessionIds.add(sessionIdObject);
            }
        }
        Iterator otherIterator = otherSessionIds.iterator();
        while (true) {
            if (!otherIterator.hasNext()) {
                return true;
            }
            otherSessionId = otherIterator.next();
            if (!uploadSession(environmentClient, uploadRequest, (String) otherSessionId, false, limit)) {
                return false;
            }
        }
    }

    /**
     * Sends up to three requests in a fixed order: the user record, the identification, then
     * pending properties, each only when the request calls for it. A status other than 200 or 400
     * returns false and skips the later steps; steps already marked as sent stay marked.
     */
    public boolean uploadUserData(EnvironmentClient environmentClient, UploadRequest uploadRequest) {
        Timestamp timestamp;
        try {
            if (uploadRequest.hasUser) {
                WireBuilder userBuilder = UserPropertiesProtos$UserProperties.newBuilder();
                String environmentId = uploadRequest.environmentId;
                userBuilder.ensureMutable();
                UserPropertiesProtos$UserProperties.setEnvId((UserPropertiesProtos$UserProperties) userBuilder.instance, environmentId);
                String userId = uploadRequest.userId;
                userBuilder.ensureMutable();
                UserPropertiesProtos$UserProperties.setUserId((UserPropertiesProtos$UserProperties) userBuilder.instance, userId);
                // The first user record carries an empty property map; named properties travel in
                // the third step.
                Map emptyProperties = MapsKt.emptyMap();
                userBuilder.ensureMutable();
                UserPropertiesProtos$UserProperties.getMutablePropertiesMap((UserPropertiesProtos$UserProperties) userBuilder.instance).putAll(emptyProperties);
                CommonProtos$DeviceInfo deviceInfo = ((TelemetryInfoHolder) this.lock).getDeviceInfo();
                userBuilder.ensureMutable();
                UserPropertiesProtos$UserProperties.setDevice((UserPropertiesProtos$UserProperties) userBuilder.instance, deviceInfo);
                CommonProtos$ApplicationInfo applicationInfo = ((TelemetryInfoHolder) this.lock).getApplicationInfo();
                userBuilder.ensureMutable();
                UserPropertiesProtos$UserProperties.setApplication((UserPropertiesProtos$UserProperties) userBuilder.instance, applicationInfo);
                CommonProtos$LibraryInfo libraryInfo = ((TelemetryInfoHolder) this.lock).getLibraryInfo();
                userBuilder.ensureMutable();
                UserPropertiesProtos$UserProperties.setLibrary((UserPropertiesProtos$UserProperties) userBuilder.instance, libraryInfo);
                UserPropertiesProtos$UserProperties userProperties = (UserPropertiesProtos$UserProperties) userBuilder.build();
                URI uri = (URI) this.state;
                URL url = uri.resolve("/api/capture/v2/add_user_properties").toURL();
                Intrinsics.checkNotNullExpressionValue(url, "baseUri.resolve(addUserPropertiesRoute).toURL()");
                RequestCredentials requestCredentials = new RequestCredentials(uploadRequest.environmentId, uploadRequest.userId, uploadRequest.token);
                int status = BatchUploader.post(url, userProperties, requestCredentials);
                this.initialized = true;
                if (status == 200 || status == 400) {
                    String sentEnvironmentId = uploadRequest.environmentId;
                    String sentUserId = uploadRequest.userId;
                    // The flag is written under the client monitor. The write is skipped when the
                    // database has closed, and the method still goes on.
                    synchronized (environmentClient) {
                        if (environmentClient.database.isOpen()) {
                            SQLiteDatabase db = environmentClient.database;
                            Intrinsics.checkNotNullParameter(db, "db");
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("has_sent_user", Boolean.TRUE);
                            db.update("users", contentValues, "environment_id=? AND user_id=?", new String[]{sentEnvironmentId, sentUserId});
                        }
                    }
                } else {
                    return false;
                }
            }
            if (uploadRequest.hasIdentity) {
                WireBuilder identityBuilder = IdentifyProtos$UserIdentification.newBuilder();
                String environmentId = uploadRequest.environmentId;
                identityBuilder.ensureMutable();
                IdentifyProtos$UserIdentification.setEnvId((IdentifyProtos$UserIdentification) identityBuilder.instance, environmentId);
                String userId = uploadRequest.userId;
                identityBuilder.ensureMutable();
                IdentifyProtos$UserIdentification.setUserId((IdentifyProtos$UserIdentification) identityBuilder.instance, userId);
                // The identity value is taken from the request's token, the same field that also
                // goes into the credentials.
                String identity = uploadRequest.token;
                identityBuilder.ensureMutable();
                IdentifyProtos$UserIdentification.setIdentity((IdentifyProtos$UserIdentification) identityBuilder.instance, identity);
                Timestamp.Builder timestampBuilder = Timestamp.newBuilder();
                Intrinsics.checkNotNullExpressionValue(timestampBuilder, "newBuilder()");
                // Stamped with the wall-clock time of this call.
                long currentTimeMillis = System.currentTimeMillis();
                timestamp = TelemetryUtils.toTimestamp(timestampBuilder, currentTimeMillis);
                identityBuilder.ensureMutable();
                IdentifyProtos$UserIdentification.setTime((IdentifyProtos$UserIdentification) identityBuilder.instance, timestamp);
                CommonProtos$LibraryInfo libraryInfo = ((TelemetryInfoHolder) this.lock).getLibraryInfo();
                identityBuilder.ensureMutable();
                IdentifyProtos$UserIdentification.setLibrary((IdentifyProtos$UserIdentification) identityBuilder.instance, libraryInfo);
                IdentifyProtos$UserIdentification userIdentification = (IdentifyProtos$UserIdentification) identityBuilder.build();
                URI uri = (URI) this.state;
                URL url = uri.resolve("/api/capture/v2/identify").toURL();
                Intrinsics.checkNotNullExpressionValue(url, "baseUri.resolve(identifyRoute).toURL()");
                RequestCredentials requestCredentials = new RequestCredentials(uploadRequest.environmentId, uploadRequest.userId, uploadRequest.token);
                int status = BatchUploader.post(url, userIdentification, requestCredentials);
                this.initialized = true;
                if (status == 200 || status == 400) {
                    String sentEnvironmentId = uploadRequest.environmentId;
                    String sentUserId = uploadRequest.userId;
                    synchronized (environmentClient) {
                        if (environmentClient.database.isOpen()) {
                            SQLiteDatabase db = environmentClient.database;
                            Intrinsics.checkNotNullParameter(db, "db");
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("has_sent_identity", Boolean.TRUE);
                            db.update("users", contentValues, "environment_id=? AND user_id=?", new String[]{sentEnvironmentId, sentUserId});
                        }
                    }
                } else {
                    return false;
                }
            }
            if (!uploadRequest.userProperties.isEmpty()) {
                WireBuilder propertiesBuilder = UserPropertiesProtos$UserProperties.newBuilder();
                String environmentId = uploadRequest.environmentId;
                propertiesBuilder.ensureMutable();
                UserPropertiesProtos$UserProperties.setEnvId((UserPropertiesProtos$UserProperties) propertiesBuilder.instance, environmentId);
                String userId = uploadRequest.userId;
                propertiesBuilder.ensureMutable();
                UserPropertiesProtos$UserProperties.setUserId((UserPropertiesProtos$UserProperties) propertiesBuilder.instance, userId);
                // Property values are converted to protobuf values before they go into the map.
                LinkedHashMap propertyValues = TelemetryUtils.toProtoValues(uploadRequest.userProperties);
                propertiesBuilder.ensureMutable();
                UserPropertiesProtos$UserProperties.getMutablePropertiesMap((UserPropertiesProtos$UserProperties) propertiesBuilder.instance).putAll(propertyValues);
                CommonProtos$DeviceInfo deviceInfo = ((TelemetryInfoHolder) this.lock).getDeviceInfo();
                propertiesBuilder.ensureMutable();
                UserPropertiesProtos$UserProperties.setDevice((UserPropertiesProtos$UserProperties) propertiesBuilder.instance, deviceInfo);
                CommonProtos$ApplicationInfo applicationInfo = ((TelemetryInfoHolder) this.lock).getApplicationInfo();
                propertiesBuilder.ensureMutable();
                UserPropertiesProtos$UserProperties.setApplication((UserPropertiesProtos$UserProperties) propertiesBuilder.instance, applicationInfo);
                CommonProtos$LibraryInfo libraryInfo = ((TelemetryInfoHolder) this.lock).getLibraryInfo();
                propertiesBuilder.ensureMutable();
                UserPropertiesProtos$UserProperties.setLibrary((UserPropertiesProtos$UserProperties) propertiesBuilder.instance, libraryInfo);
                UserPropertiesProtos$UserProperties userProperties = (UserPropertiesProtos$UserProperties) propertiesBuilder.build();
                URI uri = (URI) this.state;
                URL url = uri.resolve("/api/capture/v2/add_user_properties").toURL();
                Intrinsics.checkNotNullExpressionValue(url, "baseUri.resolve(addUserPropertiesRoute).toURL()");
                RequestCredentials requestCredentials = new RequestCredentials(uploadRequest.environmentId, uploadRequest.userId, uploadRequest.token);
                int status = BatchUploader.post(url, userProperties, requestCredentials);
                this.initialized = true;
                if (status != 200 && status != 400) {
                    return false;
                }
                // Each sent pair is marked by both name and value, so only the exact value that
                // was posted is flagged. The casts require string keys and values.
                for (Map.Entry entry : uploadRequest.userProperties.entrySet()) {
                    String sentEnvironmentId = uploadRequest.environmentId;
                    String sentUserId = uploadRequest.userId;
                    String name = (String) entry.getKey();
                    String value = (String) entry.getValue();
                    synchronized (environmentClient) {
                        Intrinsics.checkNotNullParameter(name, "name");
                        Intrinsics.checkNotNullParameter(value, "value");
                        if (environmentClient.database.isOpen()) {
                            SQLiteDatabase db = environmentClient.database;
                            Intrinsics.checkNotNullParameter(db, "db");
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("has_been_sent", Boolean.TRUE);
                            db.update("user_properties", contentValues, "environment_id=? AND user_id=? AND name=? AND value=?", new String[]{sentEnvironmentId, sentUserId, name, value});
                        }
                    }
                }
            }
            // Reached when every requested step succeeded or when nothing was requested.
            return true;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Runs under lock and only queues the listener; it does not start a drain.
     */
    public void enqueue(TaskListener listener) {
        synchronized (this.lock) {
            if (((ArrayDeque) this.state) == null) {
                this.state = new ArrayDeque();
            }
            ((ArrayDeque) this.state).add(listener);
        }
    }

    /**
     * Runs every queued listener with task. Returns at once if nothing has ever been queued or
     * another thread is already draining; in that case the draining thread also runs listeners
     * added in the meantime.
     */
    public void drainQueue(Task task) {
        synchronized (this.lock) {
            if (((ArrayDeque) this.state) == null) {
                return;
            }
            if (this.initialized) {
                return;
            }
            // initialized marks the drain as owned by this thread until the queue is seen empty.
            this.initialized = true;
        }
        // Listeners are called outside the lock so they may enqueue further listeners.
        while (true) {
            TaskListener listener;
            synchronized (this.lock) {
                // poll removes the listener, so each queued entry runs once.
                listener = (TaskListener) ((ArrayDeque) this.state).poll();
                if (listener == null) {
                    // The flag is cleared in the same locked block that saw the queue empty. A
                    // listener queued after this point waits for the next drainQueue call and is
                    // not lost to a drain that has already finished.
                    this.initialized = false;
                    return;
                }
            }
            listener.onComplete(task);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the throwable passes through unchecked. Callers
        // write throw sneakyThrow(...) so the compiler treats that path as ending.
        throw (T) thrown;
    }
}

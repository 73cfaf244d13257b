/*
 * Holds the recording options as a fixed value: an upload base URI that may be null and five
 * boolean switches. The constructors set them once, and the accessors read them back. equals and
 * hashCode both cover all six fields, so two instances match only when every flag and the URI
 * agree. The URI is compared with Objects.equals, so two null URIs count as equal.
 */
package io.heap.core;

import java.net.URI;
import java.util.Objects;

/**
 * Options handed to startRecording. Equal options make a repeated start with the same environment
 * id a duplicate, so every field takes part in equals.
 *
 * <p>Session flags as the start action reads them: {@link #resumePreviousSession()} keeps a
 * previous session that has not expired yet, {@link #startSessionImmediately()} starts a new
 * session at once. {@link #clearPropertiesOnNewUser()} drops the event properties when a new user
 * begins (identity switch or reset).
 */
public final class Options {
    /** Base of the capture endpoints (api/capture/v2/...); null means uploads are not started. */
    public final URI uploadBaseUri;
    /** Keep a previous, still live session when recording starts. */
    public final boolean resumePreviousSession;
    /** Start a session as soon as recording starts. */
    public final boolean startSessionImmediately;
    /** Clear the event properties when a new user begins. */
    public final boolean clearEventPropertiesOnNewUser;
    /** Look up the advertiser id through a service-loaded provider. */
    public final boolean captureAdvertiserId;
    /** Look up the vendor id through a service-loaded provider. */
    public final boolean captureVendorId;

    /**
     * Defaults to no upload base URI and every flag false, so any two instances built this way are
     * equal and hash alike.
     */
    public Options() {
        this(null, false, false, false, false, false);
    }

    /**
     * Stores each argument unchanged with no checks, so a null URI is accepted here; equals and
     * hashCode handle it through Objects.equals and Objects.hash.
     */
    public Options(URI uploadBaseUri, boolean resumePreviousSession, boolean startSessionImmediately, boolean clearEventPropertiesOnNewUser, boolean captureAdvertiserId, boolean captureVendorId) {
        this.uploadBaseUri = uploadBaseUri;
        this.resumePreviousSession = resumePreviousSession;
        this.startSessionImmediately = startSessionImmediately;
        this.clearEventPropertiesOnNewUser = clearEventPropertiesOnNewUser;
        this.captureAdvertiserId = captureAdvertiserId;
        this.captureVendorId = captureVendorId;
    }

    /**
     * May return null, as it does for instances built with the no-argument constructor.
     */
    public URI getUploadBaseUri() {
        return this.uploadBaseUri;
    }

    /** Keeps a previous session that has not expired yet. */
    public boolean resumePreviousSession() {
        return this.resumePreviousSession;
    }

    /** Starts a new session as soon as recording starts. */
    public boolean startSessionImmediately() {
        return this.startSessionImmediately;
    }

    /**
     * The accessor name differs from the field name clearEventPropertiesOnNewUser, but it returns
     * that same flag.
     */
    public boolean clearPropertiesOnNewUser() {
        return this.clearEventPropertiesOnNewUser;
    }

    /** Whether the advertiser id lookup is launched (the start task's first telemetry step). */
    public boolean isAdvertiserIdCaptureEnabled() {
        return this.captureAdvertiserId;
    }

    /** Whether the vendor id lookup is launched (the start task's second telemetry step). */
    public boolean isVendorIdCaptureEnabled() {
        return this.captureVendorId;
    }

    /**
     * The class is final, so an instanceof check is enough and no subclass can break symmetry.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Options)) {
            return false;
        }
        Options options = (Options) other;
        // Compares the five booleans first and the URI last, so unequal flags settle the result
        // before any URI comparison runs.
        return this.resumePreviousSession == options.resumePreviousSession
                && this.startSessionImmediately == options.startSessionImmediately
                && this.clearEventPropertiesOnNewUser == options.clearEventPropertiesOnNewUser
                && this.captureAdvertiserId == options.captureAdvertiserId
                && this.captureVendorId == options.captureVendorId
                && Objects.equals(this.uploadBaseUri, options.uploadBaseUri);
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares, so equal instances always get equal
        // hash codes; the booleans are boxed into the varargs array on each call.
        return Objects.hash(this.uploadBaseUri, this.resumePreviousSession, this.startSessionImmediately, this.clearEventPropertiesOnNewUser, this.captureAdvertiserId, this.captureVendorId);
    }
}

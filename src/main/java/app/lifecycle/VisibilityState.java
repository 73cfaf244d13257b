package app.lifecycle;

import messages.EventPayload;

/**
 * The app's visibility as the library tracks it; the ordinal order (unknown, foreground,
 * background) is relied on by the broadcast switch. payload is the value carried on event messages.
 */
public enum VisibilityState {
    VISIBILITY_STATE_UNKNOWN(EventPayload.APP_VISIBILITY_UNKNOWN_UNSPECIFIED),
    VISIBILITY_STATE_APP_FOREGROUND(EventPayload.APP_VISIBILITY_FOREGROUND),
    VISIBILITY_STATE_APP_BACKGROUND(EventPayload.APP_VISIBILITY_BACKGROUND);

    public final EventPayload payload;

    VisibilityState(EventPayload payload) {
        this.payload = payload;
    }
}

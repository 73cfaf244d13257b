/*
 * Each constant carries its message-level AppVisibility counterpart, fixed at construction, so
 * converting one to the other is a field read rather than a mapping.
 */
package app.lifecycle;

import messages.AppVisibility;

/**
 * The app's visibility as the library tracks it; the ordinal order (unknown, foreground,
 * background) is relied on by the broadcast switch. appVisibility is the value carried on event messages.
 */
public enum VisibilityState {
    VISIBILITY_STATE_UNKNOWN(AppVisibility.APP_VISIBILITY_UNKNOWN_UNSPECIFIED),
    VISIBILITY_STATE_APP_FOREGROUND(AppVisibility.APP_VISIBILITY_FOREGROUND),
    VISIBILITY_STATE_APP_BACKGROUND(AppVisibility.APP_VISIBILITY_BACKGROUND);

    public final AppVisibility appVisibility;

    VisibilityState(AppVisibility appVisibility) {
        this.appVisibility = appVisibility;
    }
}

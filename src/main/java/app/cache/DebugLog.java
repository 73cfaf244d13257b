package app.cache;

import android.util.Log;
import kotlin.jvm.internal.Intrinsics;

import util.Level;

import logging.Logger;

/**
 * Logs only while enabled and when the logger allows the level.
 */
public final class DebugLog {
    public boolean enabled;

    // Bit 4 of defaults means the exception argument was left out.
    public static void logWarning(DebugLog log, String message, Exception exception, int defaults) {
        if ((defaults & 4) != 0) {
            exception = null;
        }
        // A null log throws here, before the message is checked.
        log.getClass();
        Intrinsics.checkNotNullParameter(message, "message");
        // Level 5 is the warning level used for these messages.
        if (log.enabled && Level.compare(Logger.level, Log.WARN) >= 0) {
            Logger.sink.log(Log.WARN, message, null, exception);
        }
    }

    /**
     * Logs at Log.ERROR, one level above the warnings, with the tag passed through.
     */
    public final void logError(String message, String tag, Throwable throwable) {
        Intrinsics.checkNotNullParameter(message, "message");
        if (enabled && Level.compare(Logger.level, Log.ERROR) >= 0) {
            Logger.sink.log(Log.ERROR, message, tag, throwable);
        }
    }
}

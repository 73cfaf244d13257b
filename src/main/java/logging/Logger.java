/*
 * Every message is checked against the static threshold through Level.compare and then handed to
 * the replaceable static sink. The default sink writes to Android's log under DEFAULT_TAG and
 * appends the stack trace when a throwable is given.
 */
package logging;

import android.util.Log;

import kotlin.jvm.functions.Function0;

import util.Level;

/**
 * The library's logger: one threshold (an Android priority, compared with util.Level) and one sink
 * that every message goes through.
 */
public final class Logger {
    public static final String DEFAULT_TAG = "Recorder";

    /** Messages below this priority are dropped. */
    public static int level = Log.INFO;

    /**
     * Replacing this sink redirects all library output, because both log methods write only
     * through it.
     */
    public static Sink sink = (priority, message, tag, throwable) -> {
        String name = tag != null ? tag : DEFAULT_TAG;
        Log.println(priority, name, throwable == null ? message : message + '\n' + Log.getStackTraceString(throwable));
    };

    private Logger() {
    }

    public interface Sink {
        void log(int priority, String message, String tag, Throwable throwable);
    }

    public static void log(String message, Throwable throwable, int priority) {
        if (Level.compare(level, priority) >= 0) {
            // The tag is always passed as null here, so the default sink falls back to
            // DEFAULT_TAG.
            sink.log(priority, message, null, throwable);
        }
    }

    /** Debug detail whose text is only built when debug messages pass. */
    public static void logDeferred(Function0<String> message) {
        if (Level.compare(level, Log.DEBUG) >= 0) {
            sink.log(Log.DEBUG, message.invoke(), null, null);
        }
    }
}

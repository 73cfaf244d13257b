/*
 * Adapts format-string logging to the library-wide Logger: the text is formatted with the US
 * locale, so numbers render the same on every device, and then passed at debug priority with no
 * throwable.
 */
package loader;

import android.util.Log;

import java.util.Locale;

import logging.Logger;

/**
 * The native-library lookup's logger: one shared instance; messages are format strings, sent to the
 * library's logger at debug priority.
 */
public final class NativeLibraryLogger {
    private static final NativeLibraryLogger INSTANCE = new NativeLibraryLogger();

    private NativeLibraryLogger() {
    }

    public static NativeLibraryLogger getInstance() {
        return INSTANCE;
    }

    /** Logs String.format(format, args). */
    public static void log(String format, Object[] args) {
        // The string is formatted before Logger.log checks the level, so it is built even when
        // debug messages are dropped.
        Logger.log(String.format(Locale.US, format, args), null, Log.DEBUG);
    }
}

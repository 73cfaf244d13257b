/*
 * Checks DebugLog gating and EntryDateComparator ordering, capturing Logger output in a list sink
 * and restoring the global sink and level afterwards.
 */
package app.cache;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import kotlin.Pair;

import logging.Logger;

import org.junit.Test;

public class CacheHelpersTest {
    @Test
    public void debugLogOnlyWhileEnabledAndAllowed() {
        List<Object> seen = new ArrayList<>();
        Logger.Sink sink = Logger.sink;
        int level = Logger.level;
        Logger.sink = (p, m, t, e) -> seen.add(Arrays.asList(p, m, t, e));
        Exception failure = new Exception();
        try {
            Logger.level = Log.VERBOSE;
            DebugLog log = new DebugLog();
            // While the log is disabled nothing reaches the sink. Once it is enabled, a warning
            // with flag 4 loses its throwable, while flag 0 keeps it.
            DebugLog.logWarning(log, "off", null, 0);
            log.enabled = true;
            DebugLog.logWarning(log, "dropped", failure, 4);
            DebugLog.logWarning(log, "kept", failure, 0);
            log.logError("err", "T", failure);
            // At the ERROR threshold the warning is filtered out, but logError still passes, even
            // with a null tag and throwable.
            Logger.level = Log.ERROR;
            DebugLog.logWarning(log, "below", null, 0);
            log.logError("err2", null, null);
        } finally {
            Logger.sink = sink;
            Logger.level = level;
        }
        assertEquals(Arrays.asList(Arrays.asList(Log.WARN, "dropped", null, null), Arrays.asList(Log.WARN, "kept", null, failure),
                Arrays.asList(Log.ERROR, "err", "T", failure), Arrays.asList(Log.ERROR, "err2", null, null)), seen);
    }

    @Test
    public void entriesOrderedByDateNullFirstStable() {
        Pair later = new Pair("a", new Date(2)), undated = new Pair("b", null), early = new Pair("c", new Date(1)), alsoEarly = new Pair("d", new Date(1));
        Object[] entries = {later, undated, early, alsoEarly};
        // Arrays.sort on objects is stable, so the two entries dated 1 keep their input order, c
        // then d, and the undated entry sorts before every dated one.
        Arrays.sort(entries, new EntryDateComparator());
        assertEquals(Arrays.asList(undated, early, alsoEarly, later), Arrays.asList(entries));
        assertEquals(0, new EntryDateComparator().compare(undated, new Pair("e", null)));
    }
}

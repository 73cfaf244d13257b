package app.cache;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import kotlin.Pair;

import logging.Log2;

import org.junit.Test;

public class CacheHelpersTest {
    @Test
    public void debugLogOnlyWhileEnabledAndAllowed() {
        List<Object> seen = new ArrayList<>();
        Log2.Sink sink = Log2.logger;
        int level = Log2.level;
        Log2.logger = (p, m, t, e) -> seen.add(Arrays.asList(p, m, t, e));
        Exception failure = new Exception();
        try {
            Log2.level = 2;
            DebugLog log = new DebugLog();
            DebugLog.logWarning(log, "off", null, 0);
            log.enabled = true;
            DebugLog.logWarning(log, "dropped", failure, 4);
            DebugLog.logWarning(log, "kept", failure, 0);
            log.logError("err", "T", failure);
            Log2.level = 6;
            DebugLog.logWarning(log, "below", null, 0);
            log.logError("err2", null, null);
        } finally {
            Log2.logger = sink;
            Log2.level = level;
        }
        assertEquals(Arrays.asList(Arrays.asList(5, "dropped", null, null), Arrays.asList(5, "kept", null, failure),
                Arrays.asList(6, "err", "T", failure), Arrays.asList(6, "err2", null, null)), seen);
    }

    @Test
    public void entriesOrderedByDateNullFirstStable() {
        Pair a = new Pair("a", new Date(2)), b = new Pair("b", null), c = new Pair("c", new Date(1)), d = new Pair("d", new Date(1));
        Object[] entries = {a, b, c, d};
        Arrays.sort(entries, new EntryDateComparator());
        assertEquals(Arrays.asList(b, c, d, a), Arrays.asList(entries));
        assertEquals(0, new EntryDateComparator().compare(b, new Pair("e", null)));
    }
}

/*
 * Holds an entries list that the constructor leaves empty. Of the arguments, only the date is
 * checked, and it must be non-null.
 */
package runtime.bridge;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Date;

public final class TimedEntry {
    public final ArrayList entries;

    public TimedEntry(String label, String source, String detail, Date date) {
        ArrayList entries = new ArrayList();
        Intrinsics.checkNotNullParameter(date, "timestamp");
        this.entries = entries;
    }
}

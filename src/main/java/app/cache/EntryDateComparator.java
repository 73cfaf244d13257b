/*
 * Orders Pairs by their second element as a Date: the same reference, including two nulls, gives
 * 0, and null sorts before any date. Otherwise dates compare chronologically.
 */
package app.cache;

import kotlin.Pair;

import java.util.Comparator;
import java.util.Date;

public final class EntryDateComparator implements Comparator {
    @Override
    public final int compare(Object left, Object right) {
        Comparable leftDate = (Date) ((Pair) left).getSecond();
        Date rightDate = (Date) ((Pair) right).getSecond();
        return leftDate == rightDate ? 0 : leftDate == null ? -1 : rightDate == null ? 1 : leftDate.compareTo(rightDate);
    }
}

package app.cache;

import kotlin.Pair;

import java.util.Comparator;
import java.util.Date;

/**
 * Orders pairs by their second element, a Date; null dates sort first.
 */
public final class EntryDateComparator implements Comparator {
    @Override
    public final int compare(Object left, Object right) {
        Comparable date1 = (Date) ((Pair) left).getSecond();
        Date date2 = (Date) ((Pair) right).getSecond();
        // The same reference or two nulls compare as equal, before any compareTo call.
        return date1 == date2 ? 0 : date1 == null ? -1 : date2 == null ? 1 : date1.compareTo(date2);
    }
}

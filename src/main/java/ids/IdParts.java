/*
 * Immutable holder; the constructor stores the three parts as given, with no masking or range
 * checks.
 */
package ids;

/**
 * An id in three unsigned 32-bit parts, most significant first (each held in a long).
 */
public final class IdParts {
    public final long high;
    public final long mid;
    public final long low;

    public IdParts(long high, long mid, long low) {
        this.high = high;
        this.mid = mid;
        this.low = low;
    }
}

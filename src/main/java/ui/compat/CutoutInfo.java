/*
 * A value wrapper around a platform DisplayCutout; equality and hash both defer to the wrapped
 * cutout, so wrappers compare as their cutouts do.
 */
package ui.compat;

import android.view.DisplayCutout;

import java.util.Objects;

/**
 * Wraps a platform DisplayCutout (API 28 and up); equal when the cutouts are equal.
 */
public final class CutoutInfo {
    public final DisplayCutout cutout;

    public CutoutInfo(DisplayCutout cutout) {
        this.cutout = cutout;
    }

    /** Null for a null cutout. */
    public static CutoutInfo wrap(DisplayCutout cutout) {
        return cutout == null ? null : new CutoutInfo(cutout);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CutoutInfo)) {
            return false;
        }
        // Objects.equals treats two null cutouts as equal, which fits hashCode answering 0 for
        // null.
        return Objects.equals(this.cutout, ((CutoutInfo) other).cutout);
    }

    @Override
    public int hashCode() {
        return this.cutout == null ? 0 : this.cutout.hashCode();
    }
}

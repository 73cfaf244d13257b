package ui.compat;

import android.view.DisplayCutout;

import java.util.Objects;

/**
 * Wraps a platform DisplayCutout (API 28 and up): the safe insets on each edge.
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

    public int getSafeInsetLeft() {
        return this.cutout.getSafeInsetLeft();
    }

    public int getSafeInsetTop() {
        return this.cutout.getSafeInsetTop();
    }

    public int getSafeInsetRight() {
        return this.cutout.getSafeInsetRight();
    }

    public int getSafeInsetBottom() {
        return this.cutout.getSafeInsetBottom();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CutoutInfo)) {
            return false;
        }
        return Objects.equals(this.cutout, ((CutoutInfo) other).cutout);
    }

    @Override
    public int hashCode() {
        return this.cutout == null ? 0 : this.cutout.hashCode();
    }

    @Override
    public String toString() {
        return "CutoutInfo{" + this.cutout + '}';
    }
}

// Stand-in for androidx.core.graphics.Insets (androidx is served only as an AAR): four edge values.
package graphics;

import android.graphics.Insets;

import java.util.Objects;

/**
 * Immutable left/top/right/bottom insets; converts to the platform Insets.
 */
public final class EdgeInsets {
    public static final EdgeInsets NONE = new EdgeInsets(0, 0, 0, 0);
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    private EdgeInsets(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /** All-zero values give the shared NONE instance. */
    public static EdgeInsets of(int left, int top, int right, int bottom) {
        if (left == 0 && top == 0 && right == 0 && bottom == 0) {
            return NONE;
        }
        return new EdgeInsets(left, top, right, bottom);
    }

    /** The larger value on each edge. */
    public static EdgeInsets max(EdgeInsets a, EdgeInsets b) {
        return of(Math.max(a.left, b.left), Math.max(a.top, b.top), Math.max(a.right, b.right), Math.max(a.bottom, b.bottom));
    }

    public Insets toPlatform() {
        return Insets.of(this.left, this.top, this.right, this.bottom);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EdgeInsets)) {
            return false;
        }
        EdgeInsets that = (EdgeInsets) other;
        return this.left == that.left && this.top == that.top && this.right == that.right && this.bottom == that.bottom;
    }

    /**
     * No toString override follows, so the text is Object's default, unlike androidx Insets, which
     * prints its four values.
     */
    @Override
    public int hashCode() {
        return Objects.hash(this.left, this.top, this.right, this.bottom);
    }
}

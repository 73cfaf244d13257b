/*
 * Base insets behaviour behind WindowInsetsWrapper: it reports no insets, no cutout, not round and
 * not consumed, returns the wrapped object from the root and consume calls, and ignores every
 * setter and installOnView. Subclasses override these methods to read real values. equals and
 * hashCode go through the getters, so two instances that report equal values are equal even when
 * they wrap different objects.
 */
package ui.compat;

import android.os.Build;
import android.view.View;

import java.util.Objects;

import graphics.EdgeInsets;

public class InsetsCompat {
    public static final int DEFAULT_FLAGS;
    public final WindowInsetsWrapper wrapped;

    static {
        DEFAULT_FLAGS = 0;
        // The builder is chosen by SDK level: API 30 and up, then API 29, then the legacy builder
        // for anything older; the result of the chain is not stored.
        int sdkInt = Build.VERSION.SDK_INT;
        // Builds empty insets once and runs them through each consume step.
        (sdkInt >= Build.VERSION_CODES.R ? new InsetsBuilderApi30() : (sdkInt >= Build.VERSION_CODES.Q ? new InsetsBuilderApi29() : new LegacyInsetsBuilder())).build().impl.getRoot().impl.consumeStableInsets().impl.consumeSystemWindowInsets();
    }

    public InsetsCompat(WindowInsetsWrapper wrapped) {
        super();
        this.wrapped = wrapped;
    }

    public WindowInsetsWrapper getRoot() {
        return this.wrapped;
    }

    public WindowInsetsWrapper consumeStableInsets() {
        return this.wrapped;
    }

    public WindowInsetsWrapper consumeSystemWindowInsets() {
        return this.wrapped;
    }

    public void installOnView(View view) {
    }

    public CutoutInfo getDisplayCutout() {
        return null;
    }

    @Override
    public boolean equals(Object other) {
        boolean result = true;
        if(this == other) {
            return true;
        }

        if(!(other instanceof InsetsCompat)) {
            return false;
        }

        InsetsCompat that = (InsetsCompat)other;
        // isRound and isConsumed are compared first, then the three value getters with
        // Objects.equals, which treats two null cutouts as equal.
        if(this.isRound() != that.isRound() || this.isConsumed() != that.isConsumed() || !Objects.equals(this.getSystemWindowInsets(), that.getSystemWindowInsets()) || !Objects.equals(this.getStableInsets(), that.getStableInsets()) || !Objects.equals(this.getDisplayCutout(), that.getDisplayCutout())) {
            result = false;
        }
        return result;
    }

    public EdgeInsets getStableInsets() {
        return EdgeInsets.NONE;
    }

    public EdgeInsets getSystemWindowInsets() {
        return EdgeInsets.NONE;
    }

    public boolean isConsumed() {
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same five getters that equals compares, so equal instances always get equal
        // hashes.
        return Objects.hash(this.isRound(), this.isConsumed(), this.getSystemWindowInsets(), this.getStableInsets(), this.getDisplayCutout());
    }

    public boolean isRound() {
        return false;
    }

    public void setInsetsArray(EdgeInsets[] insetsArray) {
    }

    public void setRootInsets(WindowInsetsWrapper rootInsets) {
    }

    public void setStableInsets(EdgeInsets stableInsets) {
    }
}

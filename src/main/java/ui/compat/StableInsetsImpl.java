/*
 * Insets over a platform WindowInsets that reads stable insets lazily, caches them, and lets
 * setStableInsets replace the cached value. The consume calls ask the platform for consumed insets
 * and wrap them in a new wrapper, and isConsumed asks the platform directly.
 */
package ui.compat;

import android.view.WindowInsets;

import graphics.EdgeInsets;

public class StableInsetsImpl extends SystemWindowInsetsImpl {
    public EdgeInsets cachedStableInsets;

    public StableInsetsImpl(WindowInsetsWrapper wrapper, WindowInsets insets) {
        super(wrapper, insets);
        this.cachedStableInsets = null;
    }

    @Override
    public WindowInsetsWrapper consumeStableInsets() {
        return WindowInsetsWrapper.wrap(null, this.platformInsets.consumeStableInsets());
    }

    @Override
    public WindowInsetsWrapper consumeSystemWindowInsets() {
        return WindowInsetsWrapper.wrap(null, this.platformInsets.consumeSystemWindowInsets());
    }

    @Override
    public final EdgeInsets getStableInsets() {
        // On first read the four platform stable insets are turned into EdgeInsets; after
        // setStableInsets with a non-null value the platform is no longer read, and passing null
        // makes the next read recompute.
        if (this.cachedStableInsets == null) {
            WindowInsets insets = this.platformInsets;
            this.cachedStableInsets = EdgeInsets.of(insets.getStableInsetLeft(), insets.getStableInsetTop(), insets.getStableInsetRight(), insets.getStableInsetBottom());
        }

        return this.cachedStableInsets;
    }

    @Override
    public boolean isConsumed() {
        return this.platformInsets.isConsumed();
    }

    @Override
    public void setStableInsets(EdgeInsets stableInsets) {
        this.cachedStableInsets = stableInsets;
    }
}

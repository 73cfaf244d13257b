/*
 * Backs InsetsCompat with a platform WindowInsets. Roundness is answered from it directly, and the
 * system-window EdgeInsets are built from its four edges on first request. Root insets are stored
 * only when setRootInsets is called, which WindowInsetsWrapper.wrap does for attached views;
 * otherwise getRootInsets stays null.
 */
package ui.compat;

import android.view.WindowInsets;

import graphics.EdgeInsets;

/**
 * Insets backed by platform WindowInsets (API 20 level): roundness and system-window insets come
 * from the platform; the root insets are kept as given.
 */
public class SystemWindowInsetsImpl extends InsetsCompat {
    public final WindowInsets platformInsets;
    /**
     * Null until the first getSystemWindowInsets call and filled without locking, so two threads
     * racing on the first call may each build one.
     */
    public EdgeInsets cachedSystemWindowInsets;
    public WindowInsetsWrapper rootInsets;

    public SystemWindowInsetsImpl(WindowInsetsWrapper wrapper, WindowInsets insets) {
        super(wrapper);
        this.platformInsets = insets;
    }

    @Override
    public boolean isRound() {
        return this.platformInsets.isRound();
    }

    /** Read once from the platform and cached. */
    @Override
    public final EdgeInsets getSystemWindowInsets() {
        if (this.cachedSystemWindowInsets == null) {
            WindowInsets insets = this.platformInsets;
            this.cachedSystemWindowInsets = EdgeInsets.of(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(), insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
        }
        return this.cachedSystemWindowInsets;
    }

    @Override
    public void setRootInsets(WindowInsetsWrapper rootInsets) {
        this.rootInsets = rootInsets;
    }

    public WindowInsetsWrapper getRootInsets() {
        return this.rootInsets;
    }
}

/*
 * ModernInsetsImpl subclass that overrides only setStableInsets, with an empty body, so values
 * passed to it are discarded.
 */
package ui.compat;

import android.view.WindowInsets;

import graphics.EdgeInsets;

public class NoStableInsetsImpl extends ModernInsetsImpl {
    public NoStableInsetsImpl(WindowInsetsWrapper wrapper, WindowInsets insets) {
        super(wrapper, insets);
    }

    // Stable insets are left unchanged.
    @Override
    public void setStableInsets(EdgeInsets stableInsets) {
    }
}

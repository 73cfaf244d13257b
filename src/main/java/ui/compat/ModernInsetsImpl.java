/*
 * Extends the stable-insets layer with the display cutout, wrapped from the platform insets in
 * platformInsets each time it is asked for.
 */
package ui.compat;

import android.view.WindowInsets;

/**
 * API 28 level: adds the display cutout read from the platform insets.
 */
public class ModernInsetsImpl extends StableInsetsImpl {
    public ModernInsetsImpl(WindowInsetsWrapper wrapper, WindowInsets insets) {
        super(wrapper, insets);
    }

    @Override
    public CutoutInfo getDisplayCutout() {
        return CutoutInfo.wrap(this.platformInsets.getDisplayCutout());
    }
}

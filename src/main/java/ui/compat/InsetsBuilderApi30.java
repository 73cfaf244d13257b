/*
 * Extends the API 29 builder so that the insets of each type are both recorded by the base class
 * and forwarded to the inherited builder. The library's bit mask is first translated into the
 * platform's type mask.
 */
package ui.compat;

import android.view.WindowInsets;

import graphics.EdgeInsets;

/**
 * API 30 level: per-type insets also go straight to the platform builder.
 */
public class InsetsBuilderApi30 extends InsetsBuilderApi29 {
    @Override
    public void setInsets(int typeMask, EdgeInsets insets) {
        // Calling super keeps insetsArray filled, so applyInsetTypes still sees the status bar and
        // navigation bar slots.
        super.setInsets(typeMask, insets);
        this.builder.setInsets(toPlatformTypes(typeMask), insets.toPlatform());
    }

    /** Maps the type bits to the platform WindowInsets.Type values. */
    public static int toPlatformTypes(int typeMask) {
        // Bits are tested one at a time, so bits outside the eight listed add nothing; a mask of 3
        // becomes statusBars | navigationBars.
        int result = 0;
        if ((typeMask & 1) != 0) {
            result |= WindowInsets.Type.statusBars();
        }
        if ((typeMask & 2) != 0) {
            result |= WindowInsets.Type.navigationBars();
        }
        if ((typeMask & 4) != 0) {
            result |= WindowInsets.Type.captionBar();
        }
        if ((typeMask & 8) != 0) {
            result |= WindowInsets.Type.ime();
        }
        if ((typeMask & 16) != 0) {
            result |= WindowInsets.Type.systemGestures();
        }
        if ((typeMask & 32) != 0) {
            result |= WindowInsets.Type.mandatorySystemGestures();
        }
        if ((typeMask & 64) != 0) {
            result |= WindowInsets.Type.tappableElement();
        }
        if ((typeMask & 128) != 0) {
            result |= WindowInsets.Type.displayCutout();
        }
        return result;
    }
}

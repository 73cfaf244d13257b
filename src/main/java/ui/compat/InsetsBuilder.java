/*
 * Shared base for building window insets across API levels. Subclasses supply build and the
 * system-window and stable setters. This class records the insets of each type and derives the
 * system-window insets from them.
 */
package ui.compat;

import graphics.EdgeInsets;

/**
 * Base of the insets builders. Per-type insets are kept in insetsArray, one slot per type bit
 * (status bars 1, navigation bars 2, caption bar 4, ime 8, system gestures 16, mandatory system
 * gestures 32, tappable element 64, display cutout 128); applyInsetTypes turns the status and
 * navigation bar slots into the system-window insets.
 */
public abstract class InsetsBuilder {
    /**
     * Nine slots, one for each bit from 1 to 256 that setInsets loops over.
     */
    public static final int TYPE_COUNT = 9;
    public EdgeInsets[] insetsArray;

    public abstract WindowInsetsWrapper build();

    public abstract void setSystemWindowInsets(EdgeInsets insets);

    public abstract void setStableInsets(EdgeInsets insets);

    /** Stores the insets in the slot of every type bit in typeMask. */
    public void setInsets(int typeMask, EdgeInsets insets) {
        // The array is made on first use, so applyInsetTypes finds null until setInsets has run.
        if (this.insetsArray == null) {
            this.insetsArray = new EdgeInsets[TYPE_COUNT];
        }
        for (int bit = 1; bit <= 256; bit <<= 1) {
            if ((typeMask & bit) != 0) {
                // numberOfTrailingZeros maps a bit to its slot: bit 8 goes to slot 3. A mask of 3
                // stores the same insets in slots 0 and 1.
                this.insetsArray[Integer.numberOfTrailingZeros(bit)] = insets;
            }
        }
    }

    /** The system-window insets become the larger of the status-bar and navigation-bar insets. */
    public final void applyInsetTypes() {
        EdgeInsets[] array = this.insetsArray;
        if (array != null) {
            EdgeInsets statusBars = array[0];
            EdgeInsets navigationBars = array[1];
            if (statusBars != null || navigationBars != null) {
                // A missing slot is passed as EdgeInsets.NONE. When both slots are missing, the
                // system-window insets are left as they are.
                this.setSystemWindowInsets(EdgeInsets.max(statusBars != null ? statusBars : EdgeInsets.NONE, navigationBars != null ? navigationBars : EdgeInsets.NONE));
            }
        }
    }
}

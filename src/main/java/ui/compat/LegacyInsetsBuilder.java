/*
 * Emulates an insets builder on platforms older than API 29 by changing a platform WindowInsets.
 * The constructor gets an empty instance by reflection, and setSystemWindowInsets replaces its
 * system-window part. The stable insets are kept aside. build first applies the per-type slots,
 * then wraps the result and hands the stable insets to the wrapper.
 */
package ui.compat;

import android.graphics.Rect;
import android.view.WindowInsets;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import graphics.EdgeInsets;

/**
 * Builder below API 29, where the platform has no public insets builder: starts from empty
 * platform insets (its hidden Rect constructor, or its consumed insets), replaces the
 * system-window insets and carries the stable insets on the result.
 */
public class LegacyInsetsBuilder extends InsetsBuilder {
    public WindowInsets platformInsets;
    public EdgeInsets stableInsets;

    public LegacyInsetsBuilder() {
        // May be null when neither reflective path works; setSystemWindowInsets then does nothing,
        // and build wraps the null.
        this.platformInsets = createEmptyInsets();
    }

    /**
     * Empty platform insets: the hidden new WindowInsets(Rect) with a zero rect, else a copy of the
     * platform's hidden CONSUMED insets, else null.
     */
    public static WindowInsets createEmptyInsets() {
        try {
            Constructor<WindowInsets> constructor = WindowInsets.class.getDeclaredConstructor(Rect.class);
            // setAccessible is needed because the constructor is hidden; a failure of any kind
            // falls through to the next attempt.
            constructor.setAccessible(true);
            return constructor.newInstance(new Rect());
        } catch (ReflectiveOperationException | RuntimeException e) {
            // Fall through to the consumed insets.
        }
        try {
            Field consumed = WindowInsets.class.getDeclaredField("CONSUMED");
            consumed.setAccessible(true);
            Object value = consumed.get(null);
            // The public copy constructor gives a fresh instance rather than sharing the
            // platform's static one.
            return value instanceof WindowInsets ? new WindowInsets((WindowInsets) value) : null;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    @Override
    public void setSystemWindowInsets(EdgeInsets insets) {
        if (this.platformInsets != null) {
            // replaceSystemWindowInsets returns a new WindowInsets rather than changing this one,
            // hence the reassignment.
            this.platformInsets = this.platformInsets.replaceSystemWindowInsets(insets.left, insets.top, insets.right, insets.bottom);
        }
    }

    @Override
    public void setStableInsets(EdgeInsets insets) {
        this.stableInsets = insets;
    }

    @Override
    public WindowInsetsWrapper build() {
        // Applying the types here means values set in the status and navigation slots override an
        // earlier setSystemWindowInsets call.
        this.applyInsetTypes();
        WindowInsetsWrapper insets = new WindowInsetsWrapper(this.platformInsets);
        insets.impl.setStableInsets(this.stableInsets);
        return insets;
    }
}

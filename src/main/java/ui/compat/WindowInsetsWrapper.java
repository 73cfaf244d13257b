/*
 * Wraps platform window insets behind one API whose behaviour is fixed once, at construction, by
 * the running SDK level; every accessor, and equals and hashCode, forwards to that single impl.
 * wrap is the entry point for a view's insets: it refuses null, builds the wrapper, then gives the
 * impl a second wrapper of the view's root insets when the view is attached.
 */
package ui.compat;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import graphics.EdgeInsets;

/**
 * Version-independent view of a platform WindowInsets. The work is done by impl, chosen for the
 * running SDK: 29 and up NoStableInsetsImpl, 28 ModernInsetsImpl, 21 to 27 StableInsetsImpl,
 * 20 SystemWindowInsetsImpl; without platform insets the base InsetsCompat.
 */
public class WindowInsetsWrapper {
    public final InsetsCompat impl;

    public WindowInsetsWrapper(WindowInsets insets) {
        int sdkInt = Build.VERSION.SDK_INT;
        // Null insets are allowed here, unlike in wrap, and give the base InsetsCompat; this check
        // comes first so no platform-backed impl ever holds null. On SDK 28, for example, Q fails
        // and P matches, giving ModernInsetsImpl.
        if (insets == null) {
            this.impl = new InsetsCompat(this);
        } else if (sdkInt >= Build.VERSION_CODES.Q) {
            this.impl = new NoStableInsetsImpl(this, insets);
        } else if (sdkInt >= Build.VERSION_CODES.P) {
            this.impl = new ModernInsetsImpl(this, insets);
        } else if (sdkInt >= Build.VERSION_CODES.LOLLIPOP) {
            this.impl = new StableInsetsImpl(this, insets);
        } else {
            this.impl = new SystemWindowInsetsImpl(this, insets);
        }
    }

    /**
     * Wraps platform insets. With a view attached to a window, the view's root insets are kept as
     * the root insets of the result.
     */
    public static WindowInsetsWrapper wrap(View view, WindowInsets insets) {
        if (insets == null) {
            throw new NullPointerException("insets");
        }
        WindowInsetsWrapper wrapper = new WindowInsetsWrapper(insets);
        // Root insets are read only for an attached view, and a detached or null view leaves them
        // unset. An attached view with no root insets sets them to null. The root wrapper gets no
        // root insets of its own.
        if (view != null && view.isAttachedToWindow()) {
            WindowInsets root = view.getRootWindowInsets();
            wrapper.impl.setRootInsets(root != null ? new WindowInsetsWrapper(root) : null);
        }
        return wrapper;
    }

    public EdgeInsets getSystemWindowInsets() {
        return this.impl.getSystemWindowInsets();
    }

    public EdgeInsets getStableInsets() {
        return this.impl.getStableInsets();
    }

    public boolean isConsumed() {
        return this.impl.isConsumed();
    }

    public WindowInsetsWrapper consumeSystemWindowInsets() {
        return this.impl.consumeSystemWindowInsets();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof WindowInsetsWrapper)) {
            return false;
        }
        return this.impl.equals(((WindowInsetsWrapper) other).impl);
    }

    @Override
    public int hashCode() {
        return this.impl.hashCode();
    }
}

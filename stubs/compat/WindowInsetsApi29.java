// Stand-in for the androidx API-29 outline class that creates the platform WindowInsets.Builder.
package compat;

import android.view.WindowInsets;

/**
 * Creates platform insets builders (API 29 and up).
 */
public final class WindowInsetsApi29 {
    private WindowInsetsApi29() {
    }

    public static WindowInsets.Builder newInsetsBuilder() {
        return new WindowInsets.Builder();
    }
}

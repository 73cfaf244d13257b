/*
 * Adds light navigation bar handling to LegacyWindowController using only window flags and
 * decor-view visibility bits. Turning light on first clears translucent navigation and enables
 * system bar background drawing, which the light flag needs in order to show; turning it off only
 * clears the bit and leaves those window flags as they are.
 */
package ui.compat;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public final class LegacyNavBarController extends LegacyWindowController {
    public LegacyNavBarController(Window window) {
        super(window);
    }

    @Override
    public final void setLightNavigationBar(boolean light) {
        Window window = this.window;
        if (light) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        } else {
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
    }
}

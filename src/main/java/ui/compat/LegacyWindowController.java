/*
 * System bar controller that works only through window flags and decor-view visibility bits.
 * Setting a light status bar clears translucent status and enables system bar background drawing
 * before adding the light bit; clearing it removes only that bit. The window is kept in a final
 * field for subclasses such as the navigation bar controller.
 */
package ui.compat;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import controllers.SystemBarController;

public class LegacyWindowController extends SystemBarController {
    public final Window window;

    public LegacyWindowController(Window window) {
        this.window = window;
    }

    @Override
    public final void setLightStatusBar(boolean light) {
        Window window = this.window;
        if (light) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}

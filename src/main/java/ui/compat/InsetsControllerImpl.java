/*
 * Turns light status and navigation bar appearance on or off by updating both the decor view's
 * visibility bits and the WindowInsetsController through BarAppearance. The controller is read
 * from the window in the constructor, so the window must be non-null there, even though the
 * setters allow for a null window.
 */
package ui.compat;

import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;

import appearance.BarAppearance;

import controllers.SystemBarController;

public final class InsetsControllerImpl extends SystemBarController {
    public final WindowInsetsController insetsController;
    public final Window window;

    public InsetsControllerImpl(Window window) {
        super();
        this.insetsController = window.getInsetsController();
        this.window = window;
    }


    @Override
    public final void setLightNavigationBar(boolean light) {
        Window window = this.window;
        if (light) {
            if (window != null) {
                View decor = window.getDecorView();
                // OR sets only the light navigation bit and keeps every other visibility flag.
                decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
            // The controller is updated whether or not the window is null.
            BarAppearance.setLightNavigationBars(this.insetsController);
        } else {
            if (window != null) {
                View decor = window.getDecorView();
                // AND with the complement clears just that bit, so every other visibility flag is
                // kept.
                decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
            BarAppearance.clearLightNavigationBars(this.insetsController);
        }
    }

    @Override
    public final void setLightStatusBar(boolean light) {
        Window window = this.window;
        if (light) {
            if (window != null) {
                View decor = window.getDecorView();
                // OR adds the light status bit and leaves the other visibility flags as they are.
                decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }

            BarAppearance.setLightStatusBars(this.insetsController);
        } else {
            if (window != null) {
                View decor = window.getDecorView();
                // Masking with the complement removes only the light status bit.
                decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            BarAppearance.clearLightStatusBars(this.insetsController);
        }
    }
}

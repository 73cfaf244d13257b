package ui.compat;

import android.view.View;
import android.view.Window;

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
            // Turning light on clears one window flag and adds another before setting bit 0x2000.
            // Turning it off clears only that bit and leaves the window flags as they are. The OR
            // and AND-NOT keep all other visibility bits.
            window.clearFlags(67108864);
            window.addFlags(Integer.MIN_VALUE);
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | 0x2000);
        } else {
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~0x2000);
        }
    }
}

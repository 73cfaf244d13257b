package ui.compat;

import android.view.View;
import android.view.Window;

public final class LegacyNavBarController extends LegacyWindowController {
    public LegacyNavBarController(Window window) {
        super(window);
    }

    @Override
    public final void setLightNavigationBar(boolean light) {
        Window window = this.window;
        if (light) {
            // Light on clears one window flag and adds another before setting bit 0x10. Light off
            // clears only that bit. Other visibility bits are preserved.
            window.clearFlags(134217728);
            window.addFlags(Integer.MIN_VALUE);
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | 0x10);
        } else {
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~0x10);
        }
    }
}

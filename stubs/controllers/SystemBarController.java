// Stand-in for androidx WindowInsetsControllerCompat's per-API controller base (WindowInsetsControllerCompat.Impl).
package controllers;

/**
 * Base of the window bar controllers. Every level sets the status-bar appearance itself; a level that
 * cannot tint the navigation bar keeps the base behaviour, which leaves that bar as it is.
 */
public abstract class SystemBarController {
    /** Light (dark-icon) status bar on or off. */
    public abstract void setLightStatusBar(boolean light);

    /** Light (dark-icon) navigation bar on or off; levels below API 26 cannot do it. */
    public void setLightNavigationBar(boolean light) {
        // No navigation-bar appearance below API 26.
    }
}

// Stand-in for androidx WindowInsetsControllerCompat's per-API controller base (R8-renamed; not a database).
package controllers;

/**
 * Base of the window bar controllers. A platform level that cannot tint a bar keeps this base
 * behaviour: the request leaves the bar as it is.
 */
public class Database {
    public Database() {
    }

    /** Light (dark-icon) status bar on or off; the API 23 level cannot do it. */
    public void setLightStatusBar(boolean light) {
        // No status-bar appearance below API 23.
    }

    /** Light (dark-icon) navigation bar on or off; levels below API 26 cannot do it. */
    public void setLightNavigationBar(boolean light) {
        // No navigation-bar appearance below API 26.
    }
}

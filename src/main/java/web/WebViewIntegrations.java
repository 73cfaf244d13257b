/*
 * Resolves the active web-view integration. An explicitly registered instance always wins;
 * otherwise the service loader is consulted once, and its first result, possibly none, is
 * remembered for good. The Lazy delegates to current on every getValue, so later register and
 * unregister calls take effect at once.
 */
package web;

import java.util.ServiceLoader;

import io.heap.core.web.contract.WebViewIntegration;

import kotlin.Lazy;

/**
 * Where the web-view integration is found: one registered by the app, else the first one the
 * service loader offers, else none. {@code integration.getValue()} answers the current one.
 */
public final class WebViewIntegrations {
    private static volatile WebViewIntegration registered;
    private static volatile WebViewIntegration loaded;
    private static volatile boolean searched;

    public static final Lazy integration = new Lazy() {
        @Override
        public Object getValue() {
            return current();
        }

        @Override
        public boolean isInitialized() {
            return registered != null || searched;
        }
    };

    private WebViewIntegrations() {
    }

    public static void register(WebViewIntegration webViewIntegration) {
        registered = webViewIntegration;
    }

    /**
     * Clears only when the same instance is passed, so an unregister of an older instance cannot
     * remove a newer registration; afterwards current falls back to the loaded one.
     */
    public static void unregister(WebViewIntegration webViewIntegration) {
        if (registered == webViewIntegration) {
            registered = null;
        }
    }

    static WebViewIntegration current() {
        WebViewIntegration chosen = registered;
        if (chosen != null) {
            return chosen;
        }
        if (!searched) {
            synchronized (WebViewIntegrations.class) {
                if (!searched) {
                    for (WebViewIntegration found : ServiceLoader.load(WebViewIntegration.class)) {
                        // Written before searched becomes true, so any thread that reads searched
                        // as true also sees this value.
                        loaded = found;
                        break;
                    }
                    searched = true;
                }
            }
        }
        return loaded;
    }
}

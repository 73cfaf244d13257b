/*
 * Keeps the one Android Context it is built with and returns that same instance on every call.
 */
package share;

import android.content.Context;

/**
 * Hands out the context of a plugin binding.
 */
public final class ContextSource {
    private final Context context;

    public ContextSource(Context context) {
        this.context = context;
    }

    public Context context() {
        return this.context;
    }
}

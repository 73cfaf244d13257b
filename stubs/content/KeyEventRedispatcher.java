// Stands in for the plugin engine's key-event target.
package content;

import android.view.KeyEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Where a key event goes when no handler consumed it: dispatched again to the view's root and kept in
 * the forwarded list.
 */
public final class KeyEventRedispatcher {
    public final View view;
    public final List<KeyEvent> forwarded = new ArrayList<>();

    public KeyEventRedispatcher(View view) {
        this.view = view;
    }

    /** Re-dispatches the event to the root view; true when the view consumed it. */
    public boolean onKeyEvent(KeyEvent event) {
        this.forwarded.add(event);
        return this.view.getRootView().dispatchKeyEvent(event);
    }
}

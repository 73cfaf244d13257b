/*
 * Searches a view subtree for the deepest view that is tracked and holds a non-empty list under a
 * fixed tag key. Only views in trackedViews are examined, so an untracked view ends the search for
 * its whole subtree. A tracked parent returns itself only when no child matches.
 */
package ui.compat;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.WeakHashMap;

public final class ViewTagFinder {
    public static final ArrayList pendingViews = new ArrayList();
    public WeakReference hostRef;
    public SparseArray tagArray;
    public WeakHashMap trackedViews;

    public final View findTaggedView(View view) {
        WeakHashMap trackedViews = this.trackedViews;
        if (trackedViews != null && trackedViews.containsKey(view)) {
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                // Children are scanned from last to first, so the child drawn on top wins when
                // several match.
                for (int i = group.getChildCount() - 1; i >= 0; i--) {
                    View found = this.findTaggedView(group.getChildAt(i));
                    if (found != null) {
                        return found;
                    }
                }
            }

            // The tag is cast to ArrayList, so any other type stored under that key fails the
            // cast.
            ArrayList listeners = (ArrayList) view.getTag(2131165278);
            if (listeners != null) {
                int last = listeners.size() - 1;
                if (last >= 0) {
                    // getClass throws NullPointerException when the last list element is null.
                    listeners.get(last).getClass();
                    return view;
                }
            }
        }

        return null;
    }
}

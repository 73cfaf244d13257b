// Stand-in for androidx.core.content.ContextCompat, only its permission check.
package androidx.core.content;

import android.content.Context;
import android.os.Process;

/**
 * checkSelfPermission: the calling process's permission check (0 granted, -1 denied).
 */
public final class ContextCompat {
    private ContextCompat() {
    }

    /** Asks the context whether this process and uid hold the permission. */
    public static int checkSelfPermission(Context context, String permission) {
        if (permission == null) {
            throw new NullPointerException("permission must be non-null");
        }
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}

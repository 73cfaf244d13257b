// Stand-in for the androidx helper merged by R8 into r0.a: the calling process's permission check.
package r0;

import android.content.Context;
import android.os.Process;

/**
 * f: the calling process's permission check (0 granted, -1 denied).
 */
public final class a_2 {
    private a_2() {
    }

    /** Same as ContextCompat.checkSelfPermission: asks the context for this process and uid. */
    public static int f(Context context, String permission) {
        if (permission == null) {
            throw new NullPointerException("permission must be non-null");
        }
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}

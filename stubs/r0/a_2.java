// Stand-in for the androidx/Kotlin helpers merged by R8 into r0.a: permission check and close-after-use.
package r0;

import android.content.Context;
import android.os.Process;

import java.io.Closeable;
import java.io.IOException;

/**
 * f: the calling process's permission check (0 granted, -1 denied); g: closes a stream after use,
 * keeping the first failure as the primary one.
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

    /**
     * Closes the stream. With no earlier failure a close failure is thrown; otherwise it is added
     * to the earlier failure as suppressed and the caller rethrows that one.
     */
    public static void g(Closeable closeable, Throwable cause) throws IOException {
        if (closeable == null) {
            return;
        }
        if (cause == null) {
            closeable.close();
            return;
        }
        try {
            closeable.close();
        } catch (Throwable closeFailure) {
            cause.addSuppressed(closeFailure);
        }
    }
}

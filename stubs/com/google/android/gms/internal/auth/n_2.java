// Stands in for Play services' com.google.android.gms.internal.auth.n_2, used here as the holder of a found zip entry.
package com.google.android.gms.internal.auth;

import java.io.Closeable;
import java.io.IOException;

/**
 * A found entry (f) and the still-open archive it is in (e); the caller closes the archive.
 */
public final class n_2 {
    public final int kind;
    public final boolean flag;
    public Object e;
    public Object f;

    public n_2(int kind, boolean flag) {
        this.kind = kind;
        this.flag = flag;
    }

    /** Closes the archive, if it is one. */
    public void close() throws IOException {
        if (this.e instanceof Closeable) {
            ((Closeable) this.e).close();
        }
    }
}

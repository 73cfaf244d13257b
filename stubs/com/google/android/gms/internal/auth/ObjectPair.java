// Stands in for a Play-services holder of two objects (in com.google.android.gms.internal.auth), used here for a found zip entry and for a method call.
package com.google.android.gms.internal.auth;

import java.io.Closeable;
import java.io.IOException;

/**
 * Two objects: a found entry (second) and the still-open archive it is in (first), the caller
 * closing the archive; or a method call's name (first) and arguments (second).
 */
public final class ObjectPair {
    public final int kind;
    public final boolean flag;
    public Object first;
    public Object second;

    public ObjectPair(int kind, boolean flag) {
        this.kind = kind;
        this.flag = flag;
    }

    /** Closes the archive, if it is one. */
    public void close() throws IOException {
        if (this.first instanceof Closeable) {
            ((Closeable) this.first).close();
        }
    }
}

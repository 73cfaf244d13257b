// Stand-in for the androidx/Play-services Handler subclass bound to a given Looper.
package handlers;

import android.os.Handler;
import android.os.Looper;

/**
 * A Handler on the given looper; kind records which merged handler variant it is.
 */
public class LooperHandler extends Handler {
    public final int kind;

    public LooperHandler(Looper looper, int kind) {
        super(looper);
        this.kind = kind;
    }
}

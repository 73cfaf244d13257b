/*
 * Binder interface with one method, onReady, called across processes.
 */
package ipc.callbacks;

import android.os.IInterface;

public interface ReadyCallback extends IInterface {
    void onReady();
}

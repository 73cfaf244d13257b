/*
 * Binder interface with one method, onStop, called across processes.
 */
package ipc.callbacks;

import android.os.IInterface;

public interface StopCallback extends IInterface {
    void onStop();
}

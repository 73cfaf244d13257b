/*
 * Binder interface with one method, onResult, called across processes.
 */
package ipc.callbacks;

import android.os.IInterface;

public interface ResultCallback extends IInterface {
    void onResult();
}

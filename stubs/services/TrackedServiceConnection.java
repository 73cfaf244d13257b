// Stand-in for the Play-services service connection used by the connection tracker.
package services;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * A ServiceConnection that records the bound service's binder and its state (1 connected,
 * 2 disconnected).
 */
public class TrackedServiceConnection implements ServiceConnection {
    public static final int STATE_CONNECTED = 1;
    public static final int STATE_DISCONNECTED = 2;

    public int state = STATE_DISCONNECTED;
    public IBinder binder;

    public synchronized boolean isBound() {
        return this.state == STATE_CONNECTED;
    }

    @Override
    public synchronized void onServiceConnected(ComponentName name, IBinder service) {
        this.binder = service;
        this.state = STATE_CONNECTED;
    }

    @Override
    public synchronized void onServiceDisconnected(ComponentName name) {
        this.binder = null;
        this.state = STATE_DISCONNECTED;
    }
}

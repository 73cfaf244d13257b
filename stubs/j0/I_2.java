// Stand-in for the Play-services service connection (R8 name j0.I) used by the connection tracker.
package j0;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A ServiceConnection that records the bound service (component and binder, state 1 connected,
 * 2 disconnected) and hands each callback on to the connections registered with it.
 */
public class I_2 implements ServiceConnection {
    public static final int STATE_CONNECTED = 1;
    public static final int STATE_DISCONNECTED = 2;

    public final Set<ServiceConnection> listeners = new LinkedHashSet<>();
    public int state = STATE_DISCONNECTED;
    public IBinder binder;
    public ComponentName component;

    public synchronized void addListener(ServiceConnection listener) {
        this.listeners.add(listener);
        if (this.state == STATE_CONNECTED) {
            listener.onServiceConnected(this.component, this.binder);
        }
    }

    public synchronized boolean removeListener(ServiceConnection listener) {
        return this.listeners.remove(listener);
    }

    public synchronized boolean isBound() {
        return this.state == STATE_CONNECTED;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        ArrayList<ServiceConnection> targets;
        synchronized (this) {
            this.binder = service;
            this.component = name;
            this.state = STATE_CONNECTED;
            targets = new ArrayList<>(this.listeners);
        }
        for (ServiceConnection target : targets) {
            target.onServiceConnected(name, service);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        ArrayList<ServiceConnection> targets;
        synchronized (this) {
            this.binder = null;
            this.component = name;
            this.state = STATE_DISCONNECTED;
            targets = new ArrayList<>(this.listeners);
        }
        for (ServiceConnection target : targets) {
            target.onServiceDisconnected(name);
        }
    }
}

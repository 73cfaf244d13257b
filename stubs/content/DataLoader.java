// Stands in for Play services' sign-in loader (an androidx AsyncTaskLoader), named content.DataLoader.
package content;

import android.os.Handler;
import android.os.Looper;

import app.loader.LoaderInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * A loader that, once started, waits in the background until each of its sign-in clients has
 * released a permit (or the timeout passes) and then hands the outcome (Boolean: all released in
 * time) to its registered LoaderInfo on the main thread, if it is still started and not reset or
 * abandoned.
 */
public class DataLoader {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "DataLoader");
        thread.setDaemon(true);
        return thread;
    });

    public LoaderInfo listener;
    public boolean started = false;
    public boolean abandoned = false;
    public boolean reset = true;
    public boolean changed = false;
    /** One permit per sign-in client that has finished. */
    public final Semaphore permits = new Semaphore(0);
    public final int clientCount;
    public final long timeoutMillis;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Future<?> running;
    private int generation = 0;

    public DataLoader(int clientCount, long timeoutMillis) {
        this.clientCount = clientCount;
        this.timeoutMillis = timeoutMillis;
    }

    /** Called by a sign-in client when it has finished. */
    public void release() {
        this.permits.release();
    }

    /** Drops any running load and starts a new one. */
    public synchronized void load() {
        cancel();
        this.changed = false;
        final int id = ++this.generation;
        this.running = EXECUTOR.submit(() -> {
            boolean allReleased;
            try {
                allReleased = this.permits.tryAcquire(this.clientCount, this.timeoutMillis, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                return;
            }
            Boolean result = Boolean.valueOf(allReleased);
            this.mainHandler.post(() -> deliver(id, result));
        });
    }

    /** Cancels the running load, if any; its result is never delivered. True when one was running. */
    public synchronized boolean cancel() {
        this.generation++;
        Future<?> task = this.running;
        this.running = null;
        return task != null && task.cancel(true);
    }

    private void deliver(int id, Object result) {
        synchronized (this) {
            if (id != this.generation) {
                return;
            }
            this.running = null;
        }
        if (this.reset || this.abandoned || !this.started || this.listener == null) {
            return;
        }
        this.listener.setValue(result);
    }
}

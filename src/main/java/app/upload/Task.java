/*
 * Holds a one-time result behind a lock and hands completion to the listener queue. setResult
 * marks the task complete and then calls drainQueue. addOnCompleteListener queues the listener
 * first and calls drainQueue only when completion has already happened. Both callers hand this
 * task to drainQueue.
 */
package app.upload;

/**
 * A result that arrives later. Completion listeners wait in a listener queue and are all called
 * once the task completes; a listener added afterwards is called at once.
 */
public final class Task {
    private final Object lock = new Object();
    private final HeapUploader listeners = new HeapUploader();
    private boolean complete;
    private Object result;

    public void addOnCompleteListener(TaskListener listener) {
        // The listener is queued before completion is checked: if setResult completes after this
        // check, its own drainQueue call comes after the listener is already in the queue.
        this.listeners.enqueue(listener);
        synchronized (this.lock) {
            if (!this.complete) {
                return;
            }
        }
        this.listeners.drainQueue(this);
    }

    public void setResult(Object result) {
        synchronized (this.lock) {
            // A second setResult throws, the first result is kept, and no further drain happens.
            if (this.complete) {
                throw new IllegalStateException("Task is already complete");
            }
            this.complete = true;
            this.result = result;
        }
        // Called after the lock is released, so the drain does not run while holding it.
        this.listeners.drainQueue(this);
    }

    /** The result; throws while the task is pending. */
    public Object getResult() {
        synchronized (this.lock) {
            if (!this.complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            return this.result;
        }
    }
}

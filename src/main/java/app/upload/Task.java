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
    private Exception exception;

    public void addOnCompleteListener(TaskListener listener) {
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
            checkNotComplete();
            this.complete = true;
            this.result = result;
        }
        this.listeners.drainQueue(this);
    }

    public void setException(Exception exception) {
        synchronized (this.lock) {
            checkNotComplete();
            this.complete = true;
            this.exception = exception;
        }
        this.listeners.drainQueue(this);
    }

    public boolean isComplete() {
        synchronized (this.lock) {
            return this.complete;
        }
    }

    public boolean isSuccessful() {
        synchronized (this.lock) {
            return this.complete && this.exception == null;
        }
    }

    /** The result; throws while the task is pending or when it failed. */
    public Object getResult() {
        synchronized (this.lock) {
            if (!this.complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (this.exception != null) {
                throw new IllegalStateException("Task failed", this.exception);
            }
            return this.result;
        }
    }

    public Exception getException() {
        synchronized (this.lock) {
            return this.exception;
        }
    }

    private void checkNotComplete() {
        if (this.complete) {
            throw new IllegalStateException("Task is already complete");
        }
    }
}

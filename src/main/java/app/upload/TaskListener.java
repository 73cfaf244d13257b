/*
 * Callback type through which Task's listener queue reports completion.
 */
package app.upload;

/**
 * Called once a Task has completed, with that task.
 */
public interface TaskListener {
    void onComplete(Task task);
}

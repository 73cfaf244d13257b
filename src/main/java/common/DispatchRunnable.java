/*
 * Adapts an UploadCoordinator to Runnable, so one upload pass can be posted anywhere a Runnable is
 * accepted.
 */
package common;

import net.zallario.UploadCoordinator;

/**
 * One upload pass of an UploadCoordinator as a Runnable; the only kind made is 3.
 */
public final class DispatchRunnable implements Runnable {
    /**
     * Cast to UploadCoordinator on every run, so any other object fails with ClassCastException
     * inside run, not at construction.
     */
    public final Object target;

    public DispatchRunnable(int kind, Object target) {
        this.target = target;
    }

    @Override
    public final void run() {
        ((UploadCoordinator) this.target).runPass();
    }
}

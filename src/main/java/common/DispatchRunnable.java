package common;

import net.zallario.UploadCoordinator;

/**
 * A runnable that hands its run to a target chosen by kind. Kind 3: one upload pass of an
 * UploadCoordinator.
 */
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public DispatchRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 3:
                ((UploadCoordinator) this.target).runPass();
                return;
            default:
                throw new IllegalStateException("No dispatch for kind " + this.kind);
        }
    }
}

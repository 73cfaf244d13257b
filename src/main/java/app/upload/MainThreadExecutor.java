/*
 * Executor that hands each Runnable to an Android Handler, with kind choosing how the post is made
 * and whether a refused post throws.
 */
package app.upload;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

import handlers.LooperHandler;

public final class MainThreadExecutor implements Executor {
    /**
     * Kinds 0 and 1 need the handler to be a LooperHandler, or execute fails on the cast.
     */
    public final int kind;
    public final Handler handler;

    public MainThreadExecutor(Handler handler, int kind) {
        this.kind = kind;
        this.handler = handler;
    }

    @Override // java.util.concurrent.Executor
    public final void execute(Runnable runnable) {
        switch (this.kind) {
            case 0:
                ((LooperHandler) this.handler).post(runnable);
                return;
            case 1:
                ((LooperHandler) this.handler).post(runnable);
                return;
            default:
                // Forces a NullPointerException for a null runnable before posting.
                runnable.getClass();
                Handler handler = this.handler;
                // Handler.post returns false when its looper is quitting, and the task is then
                // refused with an exception.
                if (handler.post(runnable)) {
                    return;
                }
                throw new RejectedExecutionException(handler + " is shutting down");
        }
    }

    /**
     * Defaults to kind 0 on a LooperHandler bound to the main looper.
     */
    public MainThreadExecutor() {
        this.kind = 0;
        this.handler = new LooperHandler(Looper.getMainLooper(), 0);
    }
}

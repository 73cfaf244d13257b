// Stands in for androidx.datastore's SimpleActor (R8 name C.Y_2): a message queue closed with its scope.
package C;

import java.io.Serializable;

import app.environment.events.ResetIdentity;
import channels.BufferedChannel;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

/**
 * Owns an unlimited message queue (f). When the scope's job completes, onComplete is told the cause,
 * the queue is closed and the messages still in it are handed back (ResetIdentity, kind 1).
 */
public final class Y_2 {
    public final Object f;

    /**
     * onComplete must be serializable, as Kotlin lambdas are.
     */
    public Y_2(CoroutineScope scope, Function1 onComplete) {
        this.f = new BufferedChannel();
        Job job = (Job) scope.getCoroutineContext().get(Job.Key);
        if (job != null) {
            job.invokeOnCompletion(new ResetIdentity((Serializable) onComplete, this, 1));
        }
    }

    /** Queues a message; false once the queue is closed. */
    public boolean offer(Object message) {
        return ((BufferedChannel) this.f).trySend(message);
    }
}

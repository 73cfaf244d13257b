// Stands in for androidx.datastore's SimpleActor: a message queue closed with its scope.
package datastore;

import java.io.Serializable;

import app.environment.events.ResetIdentity;
import channels.BufferedChannel;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

/**
 * Owns an unlimited message queue (messageQueue). When the scope's job completes, onComplete is told
 * the cause, the queue is closed and the messages still in it are handed back (ResetIdentity, kind 1).
 */
public final class SimpleActor {
    public final BufferedChannel messageQueue;

    /**
     * onComplete must be serializable, as Kotlin lambdas are.
     */
    public SimpleActor(CoroutineScope scope, Function1 onComplete) {
        this.messageQueue = new BufferedChannel();
        Job job = (Job) scope.getCoroutineContext().get(Job.Key);
        if (job != null) {
            job.invokeOnCompletion(new ResetIdentity((Serializable) onComplete, this, 1));
        }
    }

    /** Queues a message; false once the queue is closed. */
    public boolean offer(Object message) {
        // Returns false on a closed queue and never consumes queued messages, unlike
        // androidx.datastore's SimpleActor, which throws there and launches a consumer.
        return this.messageQueue.trySend(message);
    }
}

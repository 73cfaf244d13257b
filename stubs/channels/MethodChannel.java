// Stands in for the plugin engine's method channel (named channels.MethodChannel in the imports).
package channels;

import com.google.android.gms.internal.auth.ObjectPair;

import java.nio.ByteBuffer;

import app.upload.Messenger;
import methods.CallHandler;
import methods.StandardCodec;

/**
 * A named channel on a messenger: incoming messages are decoded as method calls, handed to the call
 * handler, and its result is encoded as the reply.
 */
public final class MethodChannel {
    public final Messenger messenger;
    public final String name;
    public final StandardCodec codec;
    public final Object taskQueue;

    public MethodChannel(Messenger messenger, String name, StandardCodec codec, Object taskQueue) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
        this.taskQueue = taskQueue;
    }

    /** Registers the handler for this channel's calls; null unregisters. */
    public void setMethodCallHandler(CallHandler handler) {
        if (handler == null) {
            this.messenger.setMessageHandler(this.name, null);
            return;
        }
        // The engine's method channel passes taskQueue to setMessageHandler and adds a stack trace
        // to its error reply; this stub ignores the queue and sends no trace.
        this.messenger.setMessageHandler(this.name, (ByteBuffer message, Messenger.Reply reply) -> {
            ObjectPair call = this.codec.decodeMethodCall(message);
            try {
                handler.reportEmpty(call, result -> reply.reply(this.codec.encodeSuccessEnvelope(result)));
            } catch (RuntimeException exception) {
                reply.reply(this.codec.encodeErrorEnvelope("error", exception.getMessage(), null));
            }
        });
    }
}

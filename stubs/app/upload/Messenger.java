// Stands in for the plugin engine's binary messenger (named app.upload.Messenger in the imports).
package app.upload;

import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Routes binary messages by channel name to the handler registered for that channel.
 */
public final class Messenger {
    /** Answers one message; the reply may be null. */
    public interface Reply {
        void reply(ByteBuffer reply);
    }

    /** Handles the messages of one channel. */
    public interface MessageHandler {
        void onMessage(ByteBuffer message, Reply reply);
    }

    private final ConcurrentHashMap<String, MessageHandler> handlers = new ConcurrentHashMap<>();

    /** Registers the channel's handler; null removes it. */
    public void setMessageHandler(String channel, MessageHandler handler) {
        if (handler == null) {
            this.handlers.remove(channel);
        } else {
            this.handlers.put(channel, handler);
        }
    }

    /**
     * Delivers the message to the channel's handler; with no handler the reply is null at once.
     */
    public void send(String channel, ByteBuffer message, Reply reply) {
        MessageHandler handler = this.handlers.get(channel);
        if (handler == null) {
            if (reply != null) {
                reply.reply(null);
            }
            return;
        }
        handler.onMessage(message, reply != null ? reply : ignored -> { });
    }
}

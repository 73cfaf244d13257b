// Stands in for the remote capture server that uploads are sent to: a small local HTTP server.
package capture;

import com.google.protobuf.InvalidProtocolBufferException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import io.heap.core.common.proto.IdentifyProtos$UserIdentification;
import io.heap.core.common.proto.TrackProtos$MessageBatch;
import io.heap.core.common.proto.UserPropertiesProtos$UserProperties;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ExecutorService;

/**
 * Listens on 127.0.0.1 and accepts the three upload routes (POST only):
 * /api/capture/v2/track (a message batch), /api/capture/v2/add_user_properties (user properties)
 * and /api/capture/v2/identify (a user identification). Each body is parsed with the project's
 * message classes. Answers 200, 400 when the body does not parse, 500 while told to fail, 404 for
 * other paths and 405 for other methods. What it accepted is kept for the caller to read.
 */
public final class CaptureServer implements Closeable {
    public static final String TRACK = "/api/capture/v2/track";
    public static final String ADD_USER_PROPERTIES = "/api/capture/v2/add_user_properties";
    public static final String IDENTIFY = "/api/capture/v2/identify";

    /** One request as it arrived. */
    public static final class Received {
        public final String path;
        public final int status;
        public final String environmentId;
        public final String userId;
        public final String identity;

        Received(String path, int status, String environmentId, String userId, String identity) {
            this.path = path;
            this.status = status;
            this.environmentId = environmentId;
            this.userId = userId;
            this.identity = identity;
        }

        @Override
        public String toString() {
            return this.status + " " + this.path + " env=" + this.environmentId + " user=" + this.userId + " identity=" + this.identity;
        }
    }

    private final HttpServer server;
    private final ExecutorService executor;
    private final List<Received> received = new ArrayList<>();
    private final List<TrackProtos$MessageBatch> batches = new ArrayList<>();
    private final List<UserPropertiesProtos$UserProperties> userProperties = new ArrayList<>();
    private final List<IdentifyProtos$UserIdentification> identifications = new ArrayList<>();
    private volatile boolean failing;

    /** Starts serving on 127.0.0.1 at port; 0 picks any free port (see getBaseUri). */
    public CaptureServer(int port) throws IOException {
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        this.server.createContext("/", this::handle);
        this.executor = Executors.newSingleThreadExecutor();
        this.server.setExecutor(this.executor);
        this.server.start();
    }

    /** The base URI to give the uploader, e.g. http://127.0.0.1:PORT/ */
    public URI getBaseUri() {
        return URI.create("http://127.0.0.1:" + this.server.getAddress().getPort() + "/");
    }

    /** While true, every upload route answers 500 and nothing is kept. */
    public void setFailing(boolean failing) {
        this.failing = failing;
    }

    /** Every request received so far, in order, with its status. */
    public synchronized List<Received> getReceived() {
        return new ArrayList<>(this.received);
    }

    /** The message batches accepted on the track route. */
    public synchronized List<TrackProtos$MessageBatch> getBatches() {
        return new ArrayList<>(this.batches);
    }

    /** The user-property messages accepted. */
    public synchronized List<UserPropertiesProtos$UserProperties> getUserProperties() {
        return new ArrayList<>(this.userProperties);
    }

    /** The identifications accepted. */
    public synchronized List<IdentifyProtos$UserIdentification> getIdentifications() {
        return new ArrayList<>(this.identifications);
    }

    /** Forgets everything received. */
    public synchronized void clear() {
        this.received.clear();
        this.batches.clear();
        this.userProperties.clear();
        this.identifications.clear();
    }

    @Override
    public void close() {
        this.server.stop(0);
        this.executor.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body;
            try (InputStream input = exchange.getRequestBody()) {
                body = input.readAllBytes();
            }
            int status;
            if (!path.equals(TRACK) && !path.equals(ADD_USER_PROPERTIES) && !path.equals(IDENTIFY)) {
                status = 404;
            } else if (!"POST".equals(exchange.getRequestMethod())) {
                status = 405;
            } else {
                status = accept(exchange, path, body);
            }
            exchange.sendResponseHeaders(status, -1);
        } finally {
            exchange.close();
        }
    }

    private int accept(HttpExchange exchange, String path, byte[] body) {
        String environmentId = exchange.getRequestHeaders().getFirst("X-Environment-Id");
        String userId = exchange.getRequestHeaders().getFirst("X-User-Id");
        String identity = exchange.getRequestHeaders().getFirst("X-Identity");
        if (this.failing) {
            record(new Received(path, 500, environmentId, userId, identity));
            return 500;
        }
        Object message;
        try {
            if (path.equals(TRACK)) {
                message = TrackProtos$MessageBatch.parseFrom(body);
            } else if (path.equals(ADD_USER_PROPERTIES)) {
                message = UserPropertiesProtos$UserProperties.parseFrom(body);
            } else {
                message = IdentifyProtos$UserIdentification.parseFrom(body);
            }
        } catch (InvalidProtocolBufferException exception) {
            record(new Received(path, 400, environmentId, userId, identity));
            return 400;
        }
        synchronized (this) {
            record(new Received(path, 200, environmentId, userId, identity));
            if (message instanceof TrackProtos$MessageBatch) {
                this.batches.add((TrackProtos$MessageBatch) message);
            } else if (message instanceof UserPropertiesProtos$UserProperties) {
                this.userProperties.add((UserPropertiesProtos$UserProperties) message);
            } else {
                this.identifications.add((IdentifyProtos$UserIdentification) message);
            }
        }
        return 200;
    }

    private synchronized void record(Received request) {
        this.received.add(request);
    }
}

/*
 * Drives the upload of stored data and performs the single HTTP POST used for protobuf bodies. For
 * each request, a pass goes through the uploader with user data first and stops at the first
 * failing step. post opens a connection, writes the body in fixed-length mode, reads the reply to
 * the end and always disconnects. It hands back the raw status for the caller to judge.
 */
package transport;

import app.upload.HeapUploader;

import com.google.protobuf.MessageLite;

import io.heap.core.common.proto.EnvironmentStateProtos$EnvironmentState;

import transport.RequestCredentials;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

import storage.EnvironmentClient;
import transport.UploadRequest;
import telemetry.TelemetryInfoHolder;

/**
 * Sends stored data to the capture server at a base URI: the user data first, then the sessions'
 * messages in batches of at most batchLimit.
 */
public final class BatchUploader {
    public static final int DEFAULT_BATCH_LIMIT = 100;
    /**
     * In milliseconds, applied separately to connecting and to each read.
     */
    public static final int TIMEOUT_MILLIS = 15000;

    public final HeapUploader uploader;
    public final int batchLimit;

    public BatchUploader(TelemetryInfoHolder telemetryInfoHolder, URI baseUri) {
        this(telemetryInfoHolder, baseUri, DEFAULT_BATCH_LIMIT);
    }

    public BatchUploader(TelemetryInfoHolder telemetryInfoHolder, URI baseUri, int batchLimit) {
        if (baseUri == null) {
            throw new IllegalArgumentException("An upload base URI is required.");
        }
        // Zero and negative limits are rejected here, before any uploader is made.
        if (batchLimit < 1) {
            throw new IllegalArgumentException("The batch limit must be at least 1.");
        }
        this.uploader = new HeapUploader(telemetryInfoHolder, baseUri);
        this.batchLimit = batchLimit;
    }

    /**
     * One request's share of a pass: user data, then the current session, then the others. Returns
     * false at the first status that stops the pass.
     */
    public boolean upload(EnvironmentClient environmentClient, EnvironmentStateProtos$EnvironmentState environmentState, UploadRequest uploadRequest) {
        // Sessions depend on user data: when the user data step fails, no session is tried in this
        // call.
        if (!this.uploader.uploadUserData(environmentClient, uploadRequest)) {
            return false;
        }
        return this.uploader.uploadPendingSessions(environmentClient, environmentState, uploadRequest, this.batchLimit);
    }

    /**
     * POSTs the serialized message to url with the credentials as headers and returns the HTTP
     * status. Network failures are thrown as IOException.
     */
    public static int post(URL url, MessageLite body, RequestCredentials credentials) throws IOException {
        // The body is serialized once, up front, so its length is known for fixed-length
        // streaming.
        byte[] bytes = body.toByteArray();
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setUseCaches(false);
            connection.setDoOutput(true);
            // Fixed-length mode sends a Content-Length header and streams the body as it is
            // written. The body written must then be exactly bytes.length long.
            connection.setFixedLengthStreamingMode(bytes.length);
            connection.setRequestProperty("Content-Type", "application/x-protobuf");
            // Headers must be set before getOutputStream opens the connection, which is why the
            // credentials are applied here.
            credentials.applyTo(connection);
            OutputStream output = connection.getOutputStream();
            try {
                output.write(bytes);
            } finally {
                output.close();
            }
            int status = connection.getResponseCode();
            // For a status of 400 or more, getInputStream throws, so the error stream is read
            // instead. It may be null when the server sent no body.
            InputStream reply = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (reply != null) {
                // Read to the end so the connection can be reused.
                byte[] buffer = new byte[1024];
                try {
                    int read;
                    do {
                        read = reply.read(buffer);
                    } while (read != -1);
                } finally {
                    reply.close();
                }
            }
            // A 500 comes back just like a 200; only thrown exceptions leave this method another
            // way.
            return status;
        } finally {
            // disconnect also runs when the write or getResponseCode throws.
            connection.disconnect();
        }
    }
}

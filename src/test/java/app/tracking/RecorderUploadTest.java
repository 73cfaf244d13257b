/*
 * Checks under Robolectric that a Recorder starts uploads only once its options carry a base URI,
 * that a tracked event then reaches a local capture server tagged with the environment id, and
 * that stopping recording clears the uploads. A helper flattens every received batch into the
 * custom event names it holds, and the test polls it while moving the paused system clock forward.
 */
package app.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import capture.CaptureServer;

import io.heap.core.Options;
import io.heap.core.common.proto.TrackProtos$Message;
import io.heap.core.common.proto.TrackProtos$MessageBatch;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

/** Starting recording starts the uploads to the options' base URI; stopping stops them. */
@RunWith(RobolectricTestRunner.class)
public class RecorderUploadTest {
    /**
     * Walks batches in arrival order and messages in batch order, keeping a name only for messages
     * that pass both kind-case checks, so names come out in delivery order and an empty server
     * gives an empty list.
     */
    private static List<String> eventNames(CaptureServer server) {
        List<String> names = new ArrayList<>();
        for (TrackProtos$MessageBatch batch : server.getBatches()) {
            for (TrackProtos$Message message : batch.getMessagesList()) {
                if (message.getKindCase() == 16 && message.getEvent().getKindCase() == 2) {
                    names.add(message.getEvent().getCustom().getName());
                }
            }
        }
        return names;
    }

    @Test
    public void startRecordingUploadsTrackedEventsToTheStandIn() throws Exception {
        CaptureServer server = new CaptureServer(0);
        try {
            Recorder recorder = new Recorder(RuntimeEnvironment.getApplication());
            // Without a base URI nothing is started.
            assertTrue(recorder.startRecording("env-up", new Options()).status.startRecording);
            assertNull(recorder.uploads);
            // New options restart recording, now with uploads to the stand-in.
            assertTrue(recorder.startRecording("env-up", new Options(server.getBaseUri(), false, true, false, false, false)).status.startRecording);
            assertNotNull(recorder.uploads);
            assertTrue(recorder.track("checkout", Map.of("total", 12)));
            // Later passes wait on the paused clock: move it on until the event arrives.
            long deadline = System.currentTimeMillis() + 10000;
            while (!eventNames(server).contains("checkout") && System.currentTimeMillis() < deadline) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(Recorder.UPLOAD_INTERVAL_MILLIS));
                Thread.sleep(50);
            }
            // Equality with a one-item list also proves the event was delivered only once.
            assertEquals(List.of("checkout"), eventNames(server));
            assertEquals("env-up", server.getReceived().get(0).environmentId);
            recorder.stopRecording(false);
            assertNull(recorder.uploads);
        } finally {
            server.close();
        }
    }
}

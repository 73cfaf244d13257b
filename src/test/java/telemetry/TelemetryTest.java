/*
 * Checks TelemetryInfoHolder under Robolectric: loader coroutines, run to completion, fill its
 * advertiser and vendor ids from providers found through ServiceLoader, and it builds device,
 * library and application info messages. A second test covers the id, timestamp,
 * property-sanitizing, value-conversion and executor helpers.
 */
package telemetry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import io.heap.core.identifier.AdvertiserIdRetriever;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TelemetryTest {
    /**
     * Public with a no-argument constructor, as ServiceLoader needs to create it; the returned id
     * embeds the package name so the assertion can tell it came from this provider.
     */
    public static final class TestAdvertiserIds implements AdvertiserIdRetriever {
        @Override
        public String getAdvertiserId(Context context) {
            return "ad-" + context.getPackageName();
        }
    }

    @Test
    public void idsFromServiceLoadedProvidersAndInfoMessages() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TelemetryInfoHolder holder = new TelemetryInfoHolder(context);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, new AdvertiserIdLoader(holder, null));
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, new VendorIdLoader(holder, null));
        assertEquals("ad-" + context.getPackageName(), holder.advertiserId);
        assertNull(holder.vendorId);
        holder.getDeviceInfo();
        assertEquals("android_core", holder.getLibraryInfo().getName());
        assertTrue(holder.getLibraryInfo().getPlatform().startsWith("Android "));
        assertTrue(new String(holder.getApplicationInfo().toByteArray(), java.nio.charset.StandardCharsets.UTF_8).contains(context.getPackageName()));
    }

    @Test
    public void helpers() {
        assertTrue(Long.parseLong(IdGenerator.generateId()) >= 0);
        // 1234 milliseconds splits into 1 second and 234000000 nanoseconds, checked once from a
        // long and once from a Date.
        assertEquals(1, TelemetryUtils.toTimestamp(com.google.protobuf.Timestamp.newBuilder(), 1234L).getSeconds());
        assertEquals(234000000, TelemetryUtils.toTimestamp(com.google.protobuf.Timestamp.newBuilder(), new java.util.Date(1234L)).getNanos());
        java.util.LinkedHashMap in = new java.util.LinkedHashMap();
        in.put("a", 1); in.put("b", " "); in.put("c", null);
        // Only a remains: the blank string and the null value are dropped, and the integer 1
        // becomes the string 1.
        assertEquals(java.util.Map.of("a", "1"), TelemetryUtils.sanitizeProperties(in));
        assertEquals("1", ((io.heap.core.common.proto.CommonProtos$Value) TelemetryUtils.toProtoValues(java.util.Map.of("a", "1")).get("a")).getString());
        java.util.concurrent.atomic.AtomicInteger ran = new java.util.concurrent.atomic.AtomicInteger();
        new AsyncExecutor().submit(() -> ran.incrementAndGet());
        // The count is read right after submit with no wait, so the task must already have run
        // when submit returns.
        assertEquals(1, ran.get());
    }
}

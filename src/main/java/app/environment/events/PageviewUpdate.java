package app.environment.events;

import com.google.protobuf.B_2;
import com.google.protobuf.Timestamp;
import com.google.protobuf.z_2;

import io.heap.core.common.proto.CommonProtos$PageviewInfo;

import java.net.URI;
import java.util.Date;
import java.util.LinkedHashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import proto.EnvironmentStateBuilder;
import telemetry.IdGenerator;
import telemetry.TelemetryUtils;

/**
 * Fills the last-pageview builder with a new pageview: a fresh ID, the timestamp, the optional
 * title, referrer and URL, and both property maps. The environment builder is accepted but not
 * touched.
 */
public final class PageviewUpdate extends Lambda implements Function2 {
    public final Date date;
    public final LinkedHashMap other;
    public final LinkedHashMap properties;
    public final String referrer;
    public final String title;
    public final URI url;

    public PageviewUpdate(Date date, String title, String referrer, URI uri, LinkedHashMap properties, LinkedHashMap other) {
        super(2);
        this.date = date;
        this.title = title;
        this.referrer = referrer;
        this.url = uri;
        this.properties = properties;
        this.other = other;
    }

    @Override
    public final Object invoke(Object environmentObject, Object pageviewObject) {
        EnvironmentStateBuilder environmentBuilder = (EnvironmentStateBuilder) environmentObject;
        z_2 pageviewBuilder = (io.heap.core.common.proto.a_2) pageviewObject;
        Intrinsics.checkNotNullParameter(environmentBuilder, "<anonymous parameter 0>");
        Intrinsics.checkNotNullParameter(pageviewBuilder, "lastPageviewInfoBuilder");
        // Reset the builder to a fresh mutable instance before filling in the new pageview.
        B_2 defaultInstance = pageviewBuilder.d;
        if (defaultInstance.n()) {
            throw new IllegalArgumentException("Default instance must be immutable.");
        }
        pageviewBuilder.e = defaultInstance.p();
        // A new ID is generated on every call, never copied from the previous pageview.
        String generateId = IdGenerator.generateId();
        pageviewBuilder.d();
        CommonProtos$PageviewInfo.t((CommonProtos$PageviewInfo) pageviewBuilder.e, generateId);
        Timestamp.Builder timestampBuilder = Timestamp.newBuilder();
        Intrinsics.checkNotNullExpressionValue(timestampBuilder, "newBuilder()");
        Timestamp timestamp = TelemetryUtils.toTimestamp(timestampBuilder, this.date);
        pageviewBuilder.d();
        CommonProtos$PageviewInfo.u((CommonProtos$PageviewInfo) pageviewBuilder.e, timestamp);
        String title = this.title;
        // A null title, referrer or URL leaves that field unset on the freshly reset message.
        if (title != null) {
            pageviewBuilder.d();
            CommonProtos$PageviewInfo.v((CommonProtos$PageviewInfo) pageviewBuilder.e, title);
        }
        String referrer = this.referrer;
        if (referrer != null) {
            pageviewBuilder.d();
            CommonProtos$PageviewInfo.w((CommonProtos$PageviewInfo) pageviewBuilder.e, referrer);
        }
        URI uri = this.url;
        // URI returns decoded components, so percent-escapes are stored decoded. A component it
        // reports as null stays unset. An empty but present one is still written, such as the
        // query of "/path?".
        if (uri != null) {
            z_2 urlBuilder = CommonProtos$PageviewInfo.Url.x();
            String host = uri.getHost();
            if (host != null) {
                urlBuilder.d();
                CommonProtos$PageviewInfo.Url.t((CommonProtos$PageviewInfo.Url) urlBuilder.e, host);
            }
            String path = uri.getPath();
            if (path != null) {
                urlBuilder.d();
                CommonProtos$PageviewInfo.Url.u((CommonProtos$PageviewInfo.Url) urlBuilder.e, path);
            }
            String query = uri.getQuery();
            if (query != null) {
                urlBuilder.d();
                CommonProtos$PageviewInfo.Url.v((CommonProtos$PageviewInfo.Url) urlBuilder.e, query);
            }
            String fragment = uri.getFragment();
            if (fragment != null) {
                urlBuilder.d();
                CommonProtos$PageviewInfo.Url.w((CommonProtos$PageviewInfo.Url) urlBuilder.e, fragment);
            }
            CommonProtos$PageviewInfo.Url url = (CommonProtos$PageviewInfo.Url) urlBuilder.b();
            pageviewBuilder.d();
            CommonProtos$PageviewInfo.x((CommonProtos$PageviewInfo) pageviewBuilder.e, url);
        }
        // Both maps pass through convertProperties before putAll. Because the builder was reset,
        // each map ends up holding only these entries.
        LinkedHashMap propertiesMap = TelemetryUtils.toProtoValues(this.properties);
        pageviewBuilder.d();
        CommonProtos$PageviewInfo.y((CommonProtos$PageviewInfo) pageviewBuilder.e).putAll(propertiesMap);
        LinkedHashMap otherMap = TelemetryUtils.toProtoValues(this.other);
        pageviewBuilder.d();
        CommonProtos$PageviewInfo.z((CommonProtos$PageviewInfo) pageviewBuilder.e).putAll(otherMap);
        return Unit.INSTANCE;
    }
}

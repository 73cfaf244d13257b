/*
 * Fills a pageview builder with a brand-new pageview built from the captured date, title,
 * referrer, URI and property maps, as a two-argument function over an environment builder and a
 * pageview builder. The environment builder is only null-checked. All writes go to the pageview
 * builder, which is reset first so nothing from the previous pageview is kept. Each pageview gets
 * a freshly generated ID, and optional fields are set only when their captured value is non-null.
 */
package app.environment.events;

import com.google.protobuf.WireMessage;
import com.google.protobuf.Timestamp;
import com.google.protobuf.WireBuilder;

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

public final class PageviewUpdate extends Lambda implements Function2 {
    /**
     * Converted to a Timestamp for the pageview time.
     */
    public final Date date;
    /**
     * Written into the pageview's session properties after toProtoValues.
     */
    public final LinkedHashMap sessionProperties;
    /**
     * Written into the pageview's properties after toProtoValues.
     */
    public final LinkedHashMap properties;
    public final String referrer;
    public final String title;
    /**
     * Split into host, path, query and fragment; null leaves the URL field unset.
     */
    public final URI url;

    public PageviewUpdate(Date date, String title, String referrer, URI uri, LinkedHashMap properties, LinkedHashMap sessionProperties) {
        super(2);
        this.date = date;
        this.title = title;
        this.referrer = referrer;
        this.url = uri;
        this.properties = properties;
        this.sessionProperties = sessionProperties;
    }

    @Override
    public final Object invoke(Object environmentObject, Object pageviewObject) {
        EnvironmentStateBuilder environmentBuilder = (EnvironmentStateBuilder) environmentObject;
        WireBuilder pageviewBuilder = (io.heap.core.common.proto.PageviewInfoBuilder) pageviewObject;
        Intrinsics.checkNotNullParameter(environmentBuilder, "<anonymous parameter 0>");
        Intrinsics.checkNotNullParameter(pageviewBuilder, "lastPageviewInfoBuilder");
        // Reset the builder to a fresh mutable instance before filling in the new pageview.
        WireMessage defaultInstance = pageviewBuilder.defaultInstance;
        // The reset needs an immutable default instance; a mutable one throws
        // IllegalArgumentException and leaves the builder unchanged.
        if (defaultInstance.isMutable()) {
            throw new IllegalArgumentException("Default instance must be immutable.");
        }
        // From here the builder holds only default values, so a title or referrer from the last
        // pageview is gone unless it is set again below.
        pageviewBuilder.instance = defaultInstance.newMutableInstance();
        // A new ID is generated on each call instead of keeping the one from the last pageview.
        String pageviewId = IdGenerator.generateId();
        pageviewBuilder.ensureMutable();
        CommonProtos$PageviewInfo.setId((CommonProtos$PageviewInfo) pageviewBuilder.instance, pageviewId);
        Timestamp.Builder timestampBuilder = Timestamp.newBuilder();
        Intrinsics.checkNotNullExpressionValue(timestampBuilder, "newBuilder()");
        // toTimestamp fills the fresh Timestamp builder from the captured Date.
        Timestamp timestamp = TelemetryUtils.toTimestamp(timestampBuilder, this.date);
        pageviewBuilder.ensureMutable();
        CommonProtos$PageviewInfo.setTime((CommonProtos$PageviewInfo) pageviewBuilder.instance, timestamp);
        String title = this.title;
        if (title != null) {
            pageviewBuilder.ensureMutable();
            CommonProtos$PageviewInfo.setTitle((CommonProtos$PageviewInfo) pageviewBuilder.instance, title);
        }
        String referrer = this.referrer;
        if (referrer != null) {
            pageviewBuilder.ensureMutable();
            CommonProtos$PageviewInfo.setReferrer((CommonProtos$PageviewInfo) pageviewBuilder.instance, referrer);
        }
        URI uri = this.url;
        // Each URI component is copied only when its getter returns non-null; for a URI without a
        // query or fragment, java.net.URI returns null there and those URL fields stay unset.
        if (uri != null) {
            WireBuilder urlBuilder = CommonProtos$PageviewInfo.Url.newBuilder();
            String host = uri.getHost();
            if (host != null) {
                urlBuilder.ensureMutable();
                CommonProtos$PageviewInfo.Url.setHost((CommonProtos$PageviewInfo.Url) urlBuilder.instance, host);
            }
            String path = uri.getPath();
            if (path != null) {
                urlBuilder.ensureMutable();
                CommonProtos$PageviewInfo.Url.setPath((CommonProtos$PageviewInfo.Url) urlBuilder.instance, path);
            }
            String query = uri.getQuery();
            if (query != null) {
                urlBuilder.ensureMutable();
                CommonProtos$PageviewInfo.Url.setQuery((CommonProtos$PageviewInfo.Url) urlBuilder.instance, query);
            }
            String fragment = uri.getFragment();
            if (fragment != null) {
                urlBuilder.ensureMutable();
                CommonProtos$PageviewInfo.Url.setFragment((CommonProtos$PageviewInfo.Url) urlBuilder.instance, fragment);
            }
            // The Url message is built on its own builder and then attached as a whole.
            CommonProtos$PageviewInfo.Url url = (CommonProtos$PageviewInfo.Url) urlBuilder.build();
            pageviewBuilder.ensureMutable();
            CommonProtos$PageviewInfo.setUrl((CommonProtos$PageviewInfo) pageviewBuilder.instance, url);
        }
        // Both maps pass through toProtoValues before putAll. Because the builder was reset,
        // each map ends up holding only these entries.
        LinkedHashMap propertiesMap = TelemetryUtils.toProtoValues(this.properties);
        pageviewBuilder.ensureMutable();
        CommonProtos$PageviewInfo.getMutablePropertiesMap((CommonProtos$PageviewInfo) pageviewBuilder.instance).putAll(propertiesMap);
        LinkedHashMap sessionPropertiesMap = TelemetryUtils.toProtoValues(this.sessionProperties);
        pageviewBuilder.ensureMutable();
        CommonProtos$PageviewInfo.getMutableSessionPropertiesMap((CommonProtos$PageviewInfo) pageviewBuilder.instance).putAll(sessionPropertiesMap);
        // Returns Unit; the result is the changed pageview builder, which the caller builds.
        return Unit.INSTANCE;
    }
}

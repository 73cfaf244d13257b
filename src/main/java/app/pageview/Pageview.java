/*
 * Immutable value for one pageview: session and pageview protos, an optional source library proto,
 * an optional runtime bridge, properties and an arbitrary user object. equals, hashCode and
 * toString all cover the same six fields, so two Pageviews built from equal parts compare equal
 * and hash alike. defaultState builds its placeholder from PageviewDefaults on first access, with
 * default protos and empty properties, and Kotlin's lazy keeps that one instance afterwards.
 */
package app.pageview;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import io.heap.core.api.plugin.contract.RuntimeBridge;
import io.heap.core.common.proto.CommonProtos$LibraryInfo;
import io.heap.core.common.proto.CommonProtos$PageviewInfo;
import io.heap.core.common.proto.CommonProtos$SessionInfo;

public final class Pageview {
    public final RuntimeBridge bridge;
    public final PageviewProperties properties;
    public final CommonProtos$PageviewInfo pageviewInfo;
    public final CommonProtos$SessionInfo sessionInfo;
    public final CommonProtos$LibraryInfo sourceInfo;
    public final Object userInfo;
    public static final Lazy defaultState = LazyKt.lazy(PageviewDefaults.DEFAULT);

    @Override
    public final int hashCode() {
        // Folds the fields as h*31 + next in this order: session, pageview, source, bridge,
        // properties, userInfo. Source, bridge and userInfo add 0 when null, so a Pageview without
        // them still hashes.
        int result = (this.pageviewInfo.hashCode() + (this.sessionInfo.hashCode() * 31)) * 31;
        CommonProtos$LibraryInfo sourceInfo = this.sourceInfo;
        int hashThroughSource = (result + (sourceInfo == null ? 0 : sourceInfo.hashCode())) * 31;
        RuntimeBridge bridge = this.bridge;
        int hashThroughProperties = (this.properties.hashCode() + ((hashThroughSource + (bridge == null ? 0 : bridge.hashCode())) * 31)) * 31;
        Object userInfo = this.userInfo;
        return hashThroughProperties + (userInfo != null ? userInfo.hashCode() : 0);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Pageview)) {
            return false;
        }
        Pageview other = (Pageview) obj;
        CommonProtos$SessionInfo otherSession = other.sessionInfo;

        // areEqual treats two nulls as equal, so optional fields that are absent on both sides
        // match.
        if (!Intrinsics.areEqual(this.sessionInfo, otherSession)) {
            return false;
        }

        if (!Intrinsics.areEqual(this.pageviewInfo, other.pageviewInfo)) {
            return false;
        }

        if (!Intrinsics.areEqual(this.sourceInfo, other.sourceInfo)) {
            return false;
        }

        if (!Intrinsics.areEqual(this.bridge, other.bridge)) {
            return false;
        }

        if (!Intrinsics.areEqual(this.properties, other.properties)) {
            return false;
        }

        if (!Intrinsics.areEqual(this.userInfo, other.userInfo)) {
            return false;
        }

        return true;
    }

    /**
     * Only pageviewInfo and properties are rejected when null; the session, source, bridge and
     * user object may be null.
     */
    public Pageview(CommonProtos$SessionInfo sessionInfo, CommonProtos$PageviewInfo pageviewInfo, CommonProtos$LibraryInfo library, RuntimeBridge bridge, PageviewProperties properties, Object userInfo) {
        Intrinsics.checkNotNullParameter(pageviewInfo, "pageviewInfo");
        Intrinsics.checkNotNullParameter(properties, "properties");
        this.sessionInfo = sessionInfo;
        this.pageviewInfo = pageviewInfo;
        this.sourceInfo = library;
        this.bridge = bridge;
        this.properties = properties;
        this.userInfo = userInfo;
    }

    @Override
    public final String toString() {
        CommonProtos$LibraryInfo source = this.sourceInfo;
        RuntimeBridge bridge = this.bridge;
        PageviewProperties properties = this.properties;
        Object userInfo = this.userInfo;
        // The sourceInfo field is labelled sourceLibrary in this output.
        StringBuilder sb = new StringBuilder("Pageview(sessionInfo=");
        sb.append(this.sessionInfo);
        sb.append(", pageviewInfo=");
        sb.append(this.pageviewInfo);
        sb.append(", sourceLibrary=");
        sb.append(source);
        sb.append(", bridge=");
        sb.append(bridge);
        sb.append(", properties=");
        sb.append(properties);
        sb.append(", userInfo=");
        sb.append(userInfo);
        sb.append(")");
        return sb.toString();
    }
}

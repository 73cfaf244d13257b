/*
 * Zero-argument Kotlin function that builds a placeholder Pageview from the default session and
 * pageview protos, no source, bridge or user object, and the empty PageviewProperties.DEFAULT.
 * Pageview.defaultState uses it as its lazy initializer.
 */
package app.pageview;

import io.heap.core.common.proto.CommonProtos$PageviewInfo;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import io.heap.core.common.proto.CommonProtos$SessionInfo;

/**
 * DEFAULT is built with arity 0; invoke() returns a fresh Pageview on every call rather than sharing
 * one instance.
 */
public final class PageviewDefaults extends Lambda implements Function0 {
    public static final PageviewDefaults DEFAULT = new PageviewDefaults(0);

    public PageviewDefaults(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke() {
        // getDefaultInstance returns the protobuf default singleton; the checks here enforce the
        // Kotlin non-null contract.
        CommonProtos$SessionInfo defaultSessionInfo = CommonProtos$SessionInfo.getDefaultInstance();
        Intrinsics.checkNotNullExpressionValue(defaultSessionInfo, "getDefaultInstance()");

        CommonProtos$PageviewInfo defaultPageviewInfo = CommonProtos$PageviewInfo.getDefaultInstance();
        Intrinsics.checkNotNullExpressionValue(defaultPageviewInfo, "getDefaultInstance()");

        PageviewProperties propertiesDefault = PageviewProperties.DEFAULT;

        return new Pageview(defaultSessionInfo, defaultPageviewInfo, null, null, propertiesDefault, null);
    }
}

/*
 * Builds a CommonProtos$PageviewInfo, starting its working copy from that message's shared default
 * instance.
 */
package io.heap.core.common.proto;

import com.google.protobuf.WireBuilder;

/**
 * Builder of CommonProtos$PageviewInfo (the last-pageview builder handed around with the
 * environment builder).
 */
public final class PageviewInfoBuilder extends WireBuilder<CommonProtos$PageviewInfo, PageviewInfoBuilder> {
    /**
     * Package-private, so only code in this package can create these builders.
     */
    PageviewInfoBuilder() {
        super(CommonProtos$PageviewInfo.getDefaultInstance());
    }
}

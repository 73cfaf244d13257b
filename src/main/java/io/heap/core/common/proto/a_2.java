package io.heap.core.common.proto;

import com.google.protobuf.WireBuilder;

/**
 * Builder of CommonProtos$PageviewInfo (the last-pageview builder handed around with the
 * environment builder).
 */
public final class a_2 extends WireBuilder<CommonProtos$PageviewInfo, a_2> {
    a_2() {
        super(CommonProtos$PageviewInfo.getDefaultInstance());
    }
}

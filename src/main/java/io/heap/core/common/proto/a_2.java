package io.heap.core.common.proto;

import com.google.protobuf.z_2;

/**
 * Builder of CommonProtos$PageviewInfo (the last-pageview builder handed around with the
 * environment builder).
 */
public final class a_2 extends z_2<CommonProtos$PageviewInfo, a_2> {
    a_2() {
        super(CommonProtos$PageviewInfo.A());
    }
}

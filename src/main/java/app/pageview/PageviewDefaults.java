package app.pageview;

import io.heap.core.common.proto.CommonProtos$PageviewInfo;
import io.heap.core.common.proto.CommonProtos$SessionInfo;

/**
 * DEFAULT is built with arity 0; c() returns a fresh Pageview on every call rather than sharing
 * one instance.
 */
public final class PageviewDefaults extends X1.i implements W1.a_2 {
    public static final PageviewDefaults DEFAULT = new PageviewDefaults(0);

    public PageviewDefaults(int arity) {
        super(arity);
    }

    @Override
    public final Object c() {
        Object obj = Pageview.defaultState;

        CommonProtos$SessionInfo defaultSessionInfo = CommonProtos$SessionInfo.v();
        X1.h_2.d(defaultSessionInfo, "getDefaultInstance()");

        CommonProtos$PageviewInfo defaultPageviewInfoInfo = CommonProtos$PageviewInfo.A();
        X1.h_2.d(defaultPageviewInfoInfo, "getDefaultInstance()");

        PageviewProperties propertiesDefault = PageviewProperties.DEFAULT;

        // Library, bridge and user info are null here, which Pageview's hashCode and equals
        // accept, while properties must be the non-null DEFAULT.
        return new Pageview(defaultSessionInfo, defaultPageviewInfoInfo, null, null, propertiesDefault, null);
    }
}

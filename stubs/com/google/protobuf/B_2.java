// Stand-in for the R8-renamed protobuf-lite message base (GeneratedMessageLite) that the wire messages extend.
package com.google.protobuf;

/**
 * Message base of the wire messages: adds the short-named members the decompiled callers use on
 * top of the real runtime class. It sits in the runtime's package so it can reach the
 * package-private mutability helpers.
 */
public abstract class B_2<M extends B_2<M, B>, B extends z_2<M, B>> extends GeneratedMessageLite<M, B> {

    /**
     * Whether this instance is still a builder's working copy (mutable).
     */
    public final boolean n() {
        return isMutable();
    }

    /**
     * A new, empty, mutable instance of this message type.
     */
    public final M p() {
        return newMutableInstance();
    }

    /**
     * A builder holding a copy of this message's fields.
     */
    public final B s() {
        return toBuilder();
    }
}

// Stand-in for the R8-renamed protobuf-lite builder base (GeneratedMessageLite.Builder) of the wire messages.
package com.google.protobuf;

/**
 * Builder base of the wire messages. Callers write fields straight into the working copy: they call
 * d() (copy-on-write) and then a static setter of the message on e. The runtime keeps its own
 * reference to the working copy (instance); the two are kept pointing at the same object.
 */
public abstract class z_2<M extends B_2<M, B>, B extends z_2<M, B>> extends GeneratedMessageLite.Builder<M, B> {
    /**
     * The default (immutable) instance of the message type.
     */
    public final M d;
    /**
     * The working copy being built.
     */
    public M e;
    private M synced;

    protected z_2(M defaultInstance) {
        super(defaultInstance);
        this.d = defaultInstance;
        this.e = this.instance;
        this.synced = this.instance;
    }

    /**
     * Reconciles e with the runtime's working copy: a copy the runtime replaced (clear) wins over a
     * stale e, and a copy a caller stored in e replaces the runtime's one.
     */
    private void sync() {
        if (this.instance != this.synced) {
            this.e = this.instance;
        } else if (this.e != this.synced) {
            this.instance = this.e;
        }
        this.synced = this.instance;
    }

    /**
     * Copy-on-write: makes e a private mutable copy before a field is written.
     */
    public final void d() {
        sync();
        copyOnWrite();
        sync();
    }

    /**
     * Builds the message (the working copy becomes immutable; a later write copies it first).
     */
    public final M b() {
        return build();
    }

    /**
     * Merges the set fields of other into the working copy.
     */
    public final B e(M other) {
        return mergeFrom(other);
    }

    @Override
    protected void copyOnWriteInternal() {
        sync();
        super.copyOnWriteInternal();
        sync();
    }

    @Override
    public B mergeFrom(M message) {
        sync();
        B result = super.mergeFrom(message);
        sync();
        return result;
    }

    @Override
    public M buildPartial() {
        sync();
        return super.buildPartial();
    }
}

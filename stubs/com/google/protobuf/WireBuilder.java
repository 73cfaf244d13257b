// Stand-in for the protobuf-lite builder base (GeneratedMessageLite.Builder) of the wire messages.
package com.google.protobuf;

/**
 * Builder base of the wire messages. Callers write fields straight into the working copy: they call
 * ensureMutable() (copy-on-write) and then a static setter of the message on instance. The runtime
 * keeps its own reference to the working copy (super.instance); the two are kept pointing at the
 * same object.
 */
public abstract class WireBuilder<M extends WireMessage<M, B>, B extends WireBuilder<M, B>> extends GeneratedMessageLite.Builder<M, B> {
    /**
     * The default (immutable) instance of the message type.
     */
    public final M defaultInstance;
    /**
     * The working copy being built.
     */
    public M instance;
    private M synced;

    protected WireBuilder(M defaultInstance) {
        super(defaultInstance);
        this.defaultInstance = defaultInstance;
        this.instance = super.instance;
        this.synced = super.instance;
    }

    /**
     * Reconciles instance with the runtime's working copy: a copy the runtime replaced (clear) wins
     * over a stale instance, and a copy a caller stored in instance replaces the runtime's one.
     */
    private void sync() {
        if (super.instance != this.synced) {
            this.instance = super.instance;
        } else if (this.instance != this.synced) {
            super.instance = this.instance;
        }
        this.synced = super.instance;
    }

    /**
     * Copy-on-write: makes instance a private mutable copy before a field is written.
     */
    public final void ensureMutable() {
        sync();
        copyOnWrite();
        sync();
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

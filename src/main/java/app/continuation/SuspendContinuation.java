package app.continuation;

import recording.RecordingSnapshot;

public final class SuspendContinuation extends Q1.b_2 {
    public Object result;
    public int label;
    public final PageviewLookup lookup;
    public RecordingSnapshot snapshot;

    public SuspendContinuation(PageviewLookup pageviewLookup, Q1.b_2 completion) {
        super(completion);
        this.lookup = pageviewLookup;
    }

    @Override
    public final Object l(Object obj) {
        this.result = obj;
        // Sets the sign bit while keeping the low bits of label, then re-enters findPageview with
        // null arguments, so resumed state must come from these fields.
        this.label |= Integer.MIN_VALUE;
        return this.lookup.findPageview(null, null, null, null, this);
    }
}

package app.continuation;

import flow.Flow;

import java.util.Date;

import recording.RecordingSnapshot;

public final class DatedSuspendContinuation extends Q1.b_2 {
    public Object result;
    public int label;
    public final PageviewLookup lookup;
    public RecordingSnapshot snapshot;
    public Flow flow;
    public Date date;

    public DatedSuspendContinuation(PageviewLookup pageviewLookup, Q1.b_2 completion) {
        super(completion);
        this.lookup = pageviewLookup;
    }

    @Override
    public final Object l(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Sets the sign bit while keeping the low bits of label. resolvePageview is re-entered
        // with null arguments, so snapshot, flow and date must carry state across suspension.
        return this.lookup.resolvePageview(null, null, null, null, null, this);
    }
}

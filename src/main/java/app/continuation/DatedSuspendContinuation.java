/*
 * Suspension frame for PageviewLookup.resolvePageview: it keeps the resumed result, the state
 * label, and the snapshot, flow and date that survive its suspension points.
 */
package app.continuation;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import app.pageview.flow.FlowRegistry;

import java.util.Date;

import app.environment.model.RecordingSnapshot;

public final class DatedSuspendContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final PageviewLookup lookup;
    public RecordingSnapshot snapshot;
    public FlowRegistry flow;
    public Date date;

    public DatedSuspendContinuation(PageviewLookup pageviewLookup, Continuation completion) {
        super(completion);
        this.lookup = pageviewLookup;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit tells resolvePageview this is a resumption, so it reuses this frame rather
        // than allocating another.
        this.label |= Integer.MIN_VALUE;
        return this.lookup.resolvePageview(null, null, null, null, null, this);
    }
}

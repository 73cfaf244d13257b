/*
 * Suspension frame for PageviewLookup.findPageview: it keeps the resumed result, the state label
 * and the snapshot that survives its suspension points, and invokeSuspend re-enters findPageview
 * with this frame.
 */
package app.continuation;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import app.environment.model.RecordingSnapshot;

public final class SuspendContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final PageviewLookup lookup;
    public RecordingSnapshot snapshot;

    public SuspendContinuation(PageviewLookup pageviewLookup, Continuation completion) {
        super(completion);
        this.lookup = pageviewLookup;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resumption, so the frame is reused.
        this.label |= Integer.MIN_VALUE;
        return this.lookup.findPageview(null, null, null, null, this);
    }
}

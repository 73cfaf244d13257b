/*
 * Forwards each method call and its result to the held target. The target is cast to CallHandler
 * on every call, so a target of another type fails with ClassCastException only when the first
 * call arrives.
 */
package app.datastore.prefs;

import com.google.android.gms.internal.auth.ObjectPair;

import methods.CallHandler;
import results.Result;

/**
 * The method-call handler a helper registers on its channel: whatever the kind (11 is the
 * deferred-components channel), each call goes to the target, which must be a CallHandler.
 */
public final class DispatchingHandler implements CallHandler {
    public final Object target;

    public DispatchingHandler(int kind, Object target) {
        this.target = target;
    }

    @Override
    public void reportEmpty(ObjectPair call, Result result) {
        ((CallHandler) this.target).reportEmpty(call, result);
    }
}

/*
 * Carries a suspended CacheStore.get call: on resume it stores the incoming value, sets the sign
 * bit of signState and re-enters owner.get with null and itself.
 */
package app.cache;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class GetContinuation extends ContinuationImpl {
    public CacheStore result;
    public Object value;
    public int signState;
    public final CacheStore owner;

    public GetContinuation(CacheStore owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.value = value;
        this.signState |= 0x80000000;
        return owner.get(null, this);
    }
}

/*
 * An Observer whose constructors store a payload and a variant tag. onChanged treats the payload
 * as a SignInResultHolder and finishes its sign-in activity with that activity's stored result.
 * onKeyEventHandled counts answers for a shared PendingKeyEvent. The post methods build Flag
 * objects bound to this instance.
 */
package app.loader;

import input.PendingKeyEvent;

import android.net.Uri;
import android.view.KeyEvent;

import androidx.lifecycle.Observer;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.internal.auth.Flag;

import prefs.SignInResultHolder;

import content.DataLoader;
import content.KeyEventRedispatcher;

public final class ResultCallback implements Observer {
    // Selects which behaviour this instance carries; each constructor sets its own value
    public final int variant;
    public final Object payload;
    /**
     * Set once a result has been delivered; onKeyEventHandled relies on it to reject a second
     * call.
     */
    public boolean handled;

    public ResultCallback(DataLoader dataLoader, SignInResultHolder signInResultHolder) {
        this.variant = 0;
        this.handled = false;
        this.payload = signInResultHolder;
    }

    public ResultCallback(PendingKeyEvent pendingKeyEvent) {
        this.variant = 1;
        this.payload = pendingKeyEvent;
        this.handled = false;
    }

    public ResultCallback(Uri uri, boolean handled, boolean flag) {
        this.variant = 2;
        this.payload = uri;
        this.handled = handled;
    }

    public ResultCallback(String text, boolean handled) {
        this.variant = 3;
        this.payload = text;
        this.handled = handled;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        this.handled = true;
        // Only the first constructor stores a SignInResultHolder, so this cast needs an instance
        // built with variant 0.
        SignInResultHolder signInResultHolder = (SignInResultHolder) this.payload;
        SignInHubActivity signInHubActivity = (SignInHubActivity) signInResultHolder.activity;
        signInHubActivity.setResult(signInHubActivity.resultCode, signInHubActivity.resultData);
        signInHubActivity.finish();
    }

    public final void onKeyEventHandled(boolean eventHandled) {
        if (this.handled) {
            throw new IllegalStateException("The onKeyEventHandledCallback should be called exactly once.");
        }
        this.handled = true;
        PendingKeyEvent pendingKeyEvent = (PendingKeyEvent) this.payload;
        // With pending at 2, a first call with false leaves 1 and nothing is forwarded. A second
        // false leaves 0 with consumed still false, so the event is redispatched. Any true answer
        // suppresses it.
        int remaining = --pendingKeyEvent.pending;
        boolean consumed = pendingKeyEvent.handled = eventHandled | pendingKeyEvent.handled;
        // Forward the event only once every handler has answered and none consumed it
        if (remaining == 0 && !consumed) {
            ((KeyEventRedispatcher) pendingKeyEvent.target).onKeyEvent((KeyEvent) pendingKeyEvent.event);
        }
    }

    public final void postLong(String name, long defaultValue) {
        // The Flag built here is discarded, while postBoolean returns its Flag. Both pass this
        // callback as the first argument, with tag 0 or 1.
        new Flag(this, name, Long.valueOf(defaultValue), 0);
    }

    public final Flag postBoolean(String name, boolean defaultValue) {
        return new Flag(this, name, Boolean.valueOf(defaultValue), 1);
    }

    public final String toString() {
        if (this.variant == 0) {
            return ((SignInResultHolder) this.payload).toString();
        }
        return super.toString();
    }
}

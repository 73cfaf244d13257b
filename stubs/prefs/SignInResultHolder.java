// Stands in for Play services' sign-in loader callbacks of SignInHubActivity (named prefs.SignInResultHolder).
package prefs;

import android.app.Activity;

/**
 * Binds a sign-in loader's result to the activity that waits for it.
 */
public final class SignInResultHolder {
    public final Activity activity;

    public SignInResultHolder(Activity activity) {
        this.activity = activity;
    }

    @Override
    public String toString() {
        return "SignInResultHolder{" + this.activity.getClass().getSimpleName() + "}";
    }
}

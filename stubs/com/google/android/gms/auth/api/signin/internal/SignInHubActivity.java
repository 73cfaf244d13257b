// Stands in for Play services' com.google.android.gms.auth.api.signin.internal.SignInHubActivity.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;

/**
 * The activity that runs a sign-in: it keeps the sign-in flow's result code (C) and data (D) until
 * the sign-in loader has finished, then the loader's callback sets them as its result.
 */
public class SignInHubActivity extends Activity {
    public int C;
    public Intent D;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        this.C = resultCode;
        this.D = data;
    }
}

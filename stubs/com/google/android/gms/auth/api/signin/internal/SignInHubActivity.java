// Stands in for Play services' com.google.android.gms.auth.api.signin.internal.SignInHubActivity.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;

/**
 * The activity that runs a sign-in: it keeps the sign-in flow's result code (resultCode) and data
 * (resultData) until the sign-in loader has finished, then the loader's callback sets them as its
 * result.
 */
public class SignInHubActivity extends Activity {
    public int resultCode;
    public Intent resultData;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.resultData = data;
    }
}

// Stand-in for the Google sign-in page (a sign-in service, not rebuilt): it signs the test
// account in at once and returns it to the caller.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SignInHubActivity extends Activity {
    public static final String EXTRA_ID = "signin_id";
    public static final String EXTRA_NAME = "signin_name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent()
                .putExtra(EXTRA_ID, "100000000000000000001")
                .putExtra(EXTRA_NAME, "Test User");
        setResult(RESULT_OK, result);
        finish();
    }
}

// Stand-in for the Google sign-in client (a sign-in service, not rebuilt): its sign-in intent
// opens the stand-in sign-in page, which answers with the test account.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

/**
 * Has no sign-out or revoke calls, unlike the real client.
 */
public class GoogleSignInClient {
    private final Context context;

    GoogleSignInClient(Context context) {
        this.context = context;
    }

    public Intent getSignInIntent() {
        return new Intent(context, SignInHubActivity.class);
    }
}

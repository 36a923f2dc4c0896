// Stand-in for the Facebook login page (Facebook sign-in, not rebuilt): it logs the test user in at
// once and returns it to the caller.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class FacebookActivity extends Activity {
    public static final String EXTRA_USER_ID = "fb_user_id";
    public static final String EXTRA_USER_NAME = "fb_user_name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent()
                .putExtra(EXTRA_USER_ID, "100000000000001")
                .putExtra(EXTRA_USER_NAME, "Test User"));
        finish();
    }
}

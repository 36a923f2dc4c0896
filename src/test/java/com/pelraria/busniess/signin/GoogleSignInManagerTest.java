/*
 * Drives GoogleSignInManager's sign-in round trip with a LoginCallback that records either the
 * LoginInfo or a platform/code string. The success test starts sign-in and takes the
 * activity-for-result it launched. It runs that activity under Robolectric to get its result
 * intent and feeds that back through onActivityResult. The cancel test feeds null instead. Both
 * rely on request code 10003.
 */
package com.pelraria.busniess.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.pelraria.business.app.account.bean.LoginInfo;
import com.pelraria.busniess.login.callback.LoginCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class GoogleSignInManagerTest {
    /**
     * Both stay null unless the callback fires; JUnit builds a fresh instance for each test, so
     * they need no reset.
     */
    private LoginInfo signedIn;
    private String error;

    private final LoginCallback callback = new LoginCallback() {
        @Override
        public void onSuccess(LoginInfo info) {
            signedIn = info;
        }

        @Override
        public void onError(int platform, int code, String message) {
            // Recorded as platform/code so one string check covers both values, e.g. 24 and -4
            // give 24/-4; the message is ignored.
            error = platform + "/" + code;
        }
    };

    @Test
    public void signedInAccountBecomesAGoogleLogin() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GoogleSignInManager.getInstance().signIn(activity, callback);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(10003, started.requestCode);

        // the sign-in page answers with the account, as it does for a person who picks one
        Activity page = Robolectric.buildActivity(classOf(started.intent), started.intent).setup().get();
        Intent result = shadowOf(page).getResultIntent();
        GoogleSignInManager.getInstance().onActivityResult(10003, result);

        assertEquals(24, signedIn.getPlatform());
        assertEquals("100000000000000000001", signedIn.getUnionid());
        // The open id must equal the union id.
        assertEquals(signedIn.getUnionid(), signedIn.getOpenId());
        assertEquals("Test User", signedIn.getNickname());
        assertNull(error);
    }

    @Test
    public void backingOutReportsACancelledGoogleLogin() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GoogleSignInManager.getInstance().signIn(activity, callback);
        // A null result intent, as when the page closes without a choice, must end in onError with
        // platform 24 and code -4 and no success.
        GoogleSignInManager.getInstance().onActivityResult(10003, null);
        assertEquals("24/-4", error);
        assertNull(signedIn);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // A missing class becomes an AssertionError, so the test fails outright instead of
            // declaring a checked exception.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}

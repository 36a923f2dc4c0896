/*
 * Plays a walk-match round across three server days against StubServer by moving its date setting
 * forward. The long test first signs the guest in through Google, so the account is no longer the
 * default platform. It then signs up for round type 1 after a reward video, walks and submits the
 * next day, and reads the result dialog the day after. The short test checks that a logged-out
 * user is sent to LoginActivity. tearDown saves an empty account and clears the date, so logins
 * and days don't leak into other tests.
 */
package com.pelraria.busniess.walkmatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.pelraria.business.app.account.bean.AccountInfo;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.busniess.login.view.activity.LoginActivity;
import com.pelraria.busniess.walkmatch.view.activity.WalkMatchActivity;
import com.pelraria.busniess.walkmatch.view.dialog.MatchRegisterSuccessDialog;
import com.pelraria.busniess.walkmatch.view.dialog.MatchRewardDialog;
import com.songda.luckystep.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import stubserver.ServerEnv;
import stubserver.StubServer;

/** The walk match against the stand-in server: sign up for tomorrow, walk and submit then, the result the day after. */
@RunWith(RobolectricTestRunner.class)
public class WalkMatchTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        // An account with no logins and platform -1, the same one loggedOutUserSignsInFirst uses,
        // leaves the next test logged out.
        AccountManager.getInstance(app).saveAccount(new AccountInfo(new HashMap<>(), -1), null);
        // settings() may be null here, and then the reset is skipped.
        if (StubServer.settings() != null) {
            StubServer.settings().put("date", "");
        }
    }

    @AfterClass
    public static void stopServer() throws Exception {
        ServerEnv.stop();
    }

    /** The server's today moves this many days on. */
    private static void serverDay(int offset) throws Exception {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, offset);
        // Locale.US keeps the yyyyMMdd digits plain ASCII whatever the default locale; offset 1
        // gives tomorrow's date string.
        StubServer.settings().put("date", new SimpleDateFormat("yyyyMMdd", Locale.US).format(day.getTime()));
    }

    private WalkMatchActivity open(int type) throws Exception {
        WalkMatchActivity.start(app, type);
        // Under Robolectric start only records the intent, so the page is built from that recorded
        // intent.
        WalkMatchActivity page = Robolectric.buildActivity(WalkMatchActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        TextView steps = page.findViewById(R.id.tv_match_step);
        // The page counts as loaded once the step text is non-empty.
        ServerEnv.waitFor(() -> steps.getText().length() > 0);
        return page;
    }

    @Test
    public void aRoundJoinedTodayIsWalkedAndSubmittedTomorrowAndItsRewardShownTheDayAfter() throws Exception {
        ServerEnv.login();
        // the match needs an account of a sign-in platform: the guest signs in with Google
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.rl_google).performClick();
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        Activity google = Robolectric.buildActivity(SignInHubActivity.class, started.intent).setup().get();
        // The Google page's result code and intent are handed back to the login activity by hand,
        // as the system would deliver them.
        shadowOf(login).receiveResult(started.intent, shadowOf(google).getResultCode(), shadowOf(google).getResultIntent());
        ServerEnv.waitFor(() -> !AccountManager.getInstance(app).isDefaultPlatform());
        // Drops the activities started during login, so open takes the match page's intent as the
        // next one.
        shadowOf(app).clearNextStartedActivities();

        // today: signing up for tomorrow's 3000-step round after the reward video
        WalkMatchActivity page = open(1);
        page.findViewById(R.id.tv_match_register).performClick();
        ServerEnv.watchRewardVideo(page);
        ServerEnv.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MatchRegisterSuccessDialog);
        // The date moves after sign-up, and the dialog's walk time must name that new server day
        // read back from settings, followed by (00:00).
        serverDay(1);
        String tomorrow = StubServer.settings().getString("date");
        assertEquals(tomorrow + " (00:00)",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_walk_time)).getText().toString());

        // tomorrow: past the target, the steps are submitted
        ServerEnv.walk(3200);
        page = open(1);
        View submit = page.findViewById(R.id.tv_match_submit);
        assertEquals(View.VISIBLE, submit.getVisibility());
        submit.performClick();
        ServerEnv.waitFor(() -> app.getString(R.string.match_submitted).equals(ShadowToast.getTextOfLatestToast()));

        // the day after: the round's result, the whole pool for its only finisher
        serverDay(2);
        open(1);
        ServerEnv.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MatchRewardDialog);
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("100", ((TextView) result.findViewById(R.id.match_reward_number_TextView)).getText().toString());
        assertEquals("1", ((TextView) result.findViewById(R.id.tv_win_person)).getText().toString());
        assertTrue(((TextView) result.findViewById(R.id.match_reward_title)).getText().toString().endsWith(tomorrow));
    }

    @Test
    public void loggedOutUserSignsInFirst() {
        AccountManager.getInstance(app).saveAccount(new AccountInfo(new HashMap<>(), -1), null);
        WalkMatchActivity.start(app, 1);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // The match must pass 7 as login_from; 0 is the default returned when the extra is
        // missing.
        assertEquals(7, intent.getIntExtra("login_from", 0));
    }
}

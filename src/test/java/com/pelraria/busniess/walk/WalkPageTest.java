/*
 * Opens MainActivity against StubServer for a logged-in user who has walked 1320 steps and checks
 * the walk page: the step count, the second bubble's coin prompt, and the step-reward tip.
 * Claiming the reached reward must add 10 coins and move the tip to the next goal. The activity is
 * torn down and the user logged out after each test, and the server is stopped after the class.
 */
package com.pelraria.busniess.walk;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.common.coin.CoinManager;
import com.pelraria.busniess.main.view.activity.MainActivity;
import com.songda.luckystep.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.ServerEnv;

/** The walk page against the stand-in server: the day's steps, bubbles and step rewards of its settings. */
@RunWith(RobolectricTestRunner.class)
public class WalkPageTest {
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        AccountManager.getInstance(RuntimeEnvironment.getApplication()).logout();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        ServerEnv.stop();
    }

    @Test
    public void walkPageShowsTheStepsAndAReachedStepRewardIsClaimed() throws Exception {
        ServerEnv.login();
        ServerEnv.walk(1320);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        TextView steps = main.findViewById(R.id.tv_step);
        TextView tips = main.findViewById(R.id.txt_step_tips);
        // The count arrives asynchronously, so the wait comes before the bubbles and tip are read.
        ServerEnv.waitFor(() -> "1320".contentEquals(steps.getText()));
        View bubbleTwo = main.findViewById(R.id.luck_bubble_two);
        assertEquals(View.VISIBLE, bubbleTwo.getVisibility());
        assertEquals("30 coins", ((TextView) bubbleTwo.findViewById(R.id.tv_prompt)).getText().toString());

        // 1000 steps are reached: the reward waits to be claimed
        assertEquals(main.getString(R.string.home_walk_get_tips), tips.getText().toString());
        int balance = CoinManager.getInstance().getBalance();
        main.findViewById(R.id.get_step_reward_view).performClick();
        // 1320 is past 1000, so the reward is claimable; after the 10-coin claim the tip names the
        // next goal, 3000 steps for 20 coins.
        ServerEnv.waitFor(() -> CoinManager.getInstance().getBalance() == balance + 10);
        assertEquals("Reach 3000 steps to get 20 coins.", tips.getText().toString());
    }
}

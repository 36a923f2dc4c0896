/*
 * Checks MainActivity's pager tabs, its launch intent extras, the return to the walk page after a
 * long background stay, the activity page's server banners and the polled home poster. Each test
 * launches through the shared controller field, which tearDown drives through pause, stop and
 * destroy. idle advances the main looper's clock so that posted delayed work runs. Tests that need
 * server data start StubServer and push config with ServerEnv.poll, and the server is stopped once
 * after the class.
 */
package com.pelraria.busniess.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.update.dialog.OptionalUpdateDialog;
import com.pelraria.busniess.login.view.activity.LoginActivity;
import com.pelraria.common.adapter.TabPagerAdapter;
import com.pelraria.common.view.xrecycleview.XRecyclerView;

import com.pelraria.busniess.main.startup.HomeDialogManager;
import com.pelraria.busniess.main.view.activity.MainActivity;
import com.pelraria.busniess.main.view.dialog.HomeActionDialog;
import com.pelraria.busniess.nativeh5.view.activity.CommonH5Activity;
import com.pelraria.busniess.walk.manager.AutoWalkSwitcher;
import com.songda.luckystep.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.ServerEnv;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Set by launch and ended by tearDown, so each test launches exactly one screen through it.
     */
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        ServerEnv.stop();
    }

    private MainActivity launch(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return controller.get();
    }

    private static void idle(long millis) {
        // idleFor advances the looper's clock by the given time and runs everything that falls
        // due. For example, 1000 ms runs anything posted with a delay of up to one second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void tabsSwitchThePages() {
        MainActivity main = launch(null);
        ViewPager pager = main.findViewById(R.id.vp_main);
        // Each click follows a second of looper time, so delayed work posted by start-up or by the
        // previous switch has already run.
        idle(1000);
        main.findViewById(R.id.rl_huodong_tab).performClick();
        // Page index 1 belongs to the huodong tab, and index 0 to the walk tab.
        assertEquals(1, pager.getCurrentItem());
        idle(1000);
        main.findViewById(R.id.rl_walk_tab).performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void tagOneOpensTheLinkedPage() {
        // intent_tag 1 together with a URL is expected to forward at once to CommonH5Activity,
        // carrying the URL as its "url" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("intent_tag", 1).putExtra("intent_url", "https://app.example/page");
        MainActivity main = launch(intent);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(CommonH5Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://app.example/page", next.getStringExtra("url"));
    }

    @Test
    public void returningAfterALongBreakShowsTheWalkPage() {
        MainActivity main = launch(null);
        ViewPager pager = main.findViewById(R.id.vp_main);
        pager.setCurrentItem(1, false);

        AutoWalkSwitcher.setEnabled(true);
        // Eleven minutes before now, a break that the switcher is expected to count as long.
        AutoWalkSwitcher.setLastBackgroundTime(System.currentTimeMillis() - 11 * 60 * 1000L);
        AutoWalkSwitcher.lifecycleCallback.onForeground(main);
        // The switcher starts MainActivity through the application, so the application shadow
        // holds the intent.
        Intent next = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // newIntent hands the intent to the running activity, which must move the pager back to
        // page 0.
        controller.newIntent(next);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void activityPageShowsTheServersBannersAfterAPullToRefresh() throws Exception {
        // Logs out so that a banner click has to go through the login screen.
        AccountManager.getInstance(RuntimeEnvironment.getApplication()).logout();
        StubServer.start();
        MainActivity main = launch(null);
        ViewPager pager = main.findViewById(R.id.vp_main);
        pager.setCurrentItem(1, false);
        // TabPagerAdapter exposes its page views; page 1 holds the refreshable list.
        XRecyclerView list = ((TabPagerAdapter) pager.getAdapter()).views.get(1).findViewById(R.id.recyclerView);
        // the poll answers after the page is built: its banners show on the next refresh
        ServerEnv.poll();
        list.refresh();
        idle(1000);
        List<View> rows = new ArrayList<>();
        // Only children that contain an iv_icon count as banner rows; all other children of the
        // list are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.iv_icon) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        // Two banner rows are expected from the polled config.
        assertEquals(2, rows.size());
        rows.get(0).performClick();
        // logged out: the banner's page waits behind the login screen
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The banner's target URL travels with the login intent as its "url" extra.
        assertEquals("https://h5.stepapp.example/signin", next.getStringExtra("url"));
    }

    @Test
    public void polledPosterIsShownOnTheHomeScreen() throws Exception {
        // a fresh process: no poster loaded yet
        Field instance = HomeDialogManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        StubServer.start();
        launch(null);
        // the start's update offer and the poster answer in either order; the walker closes the offer
        ServerEnv.waitFor(() -> shown(OptionalUpdateDialog.class) != null);
        // Cancelling the update offer clears the way for the poster dialog.
        shown(OptionalUpdateDialog.class).findViewById(R.id.btn_cancel).performClick();
        ServerEnv.poll();
        // After the poll, a second of looper time lets the poster dialog be shown.
        idle(1000);
        assertNotNull(shown(HomeActionDialog.class));
    }

    private static Dialog shown(Class<? extends Dialog> type) {
        // Returns the first dialog of the given type that is still showing, or null. Dismissed
        // dialogs stay in getShownDialogs, which is why isShowing is also checked.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }
}

/*
 * Builds the home screen from two PagerView pages in a FixBugViewPager and keeps the pager, the
 * bottom tab bar and the pages' lifecycle hooks in step. A tab click moves the pager, and the
 * pager's page-change listener runs switchPage. switchPage deselects the old page, selects the new
 * one and marks the matching tab, so tab clicks and swipes take one path. currentPage and
 * shownPages are shared by switchPage, onResume and onPause, and tell each page whether it is
 * being shown for the first time. It also listens on the app event bus for event 23, and handles
 * launch intents both on create and when the activity is reused.
 */
package com.pelraria.busniess.main.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.viewpager.widget.ViewPager;

import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.app.event.Event;
import com.pelraria.business.app.event2.AppEventManager;
import com.pelraria.business.update.check.UpdateChecker;
import com.pelraria.busniess.main.startup.HomeDialogManager;
import com.pelraria.busniess.main.view.pager.HuodongPagerView;
import com.pelraria.busniess.main.view.pager.PagerView;
import com.pelraria.busniess.main.view.pager.WalkPagerView;
import com.pelraria.busniess.main.view.viewpager.FixBugViewPager;
import com.pelraria.busniess.main.view.widget.MainTabBar;
import com.pelraria.busniess.nativeh5.launch.H5Launcher;
import com.pelraria.common.adapter.TabPagerAdapter;
import com.songda.luckystep.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

/**
 * Home screen: the walk page and the activity page in a pager, switched by the bottom tab bar.
 * It forwards selection, resume/pause and destroy to the pages.
 */
public class MainActivity extends BaseActivity implements MainTabBar.TabClickCallback, Observer {
    /**
     * Page indexes into both pages and the pager; they must match the add order in onCreate.
     */
    private static final int PAGE_WALK = 0;
    private static final int PAGE_HUODONG = 1;

    private FixBugViewPager viewPager;
    private MainTabBar tabBar;
    private final List<PagerView> pages = new ArrayList<>();
    /**
     * Pages that have been selected at least once. Set.add returns true only on the first add, and
     * that result is passed to onPageSelected as the first-show flag.
     */
    private final Set<Integer> shownPages = new HashSet<>();
    /**
     * Index of the page that last got onPageSelected; it starts at the walk page, which is the
     * pager's first item.
     */
    private int currentPage = PAGE_WALK;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        viewPager = findViewById(R.id.vp_main);
        tabBar = findViewById(R.id.main_tab_bar);

        // Added in PAGE_WALK, PAGE_HUODONG order, because the constants index this list.
        pages.add(new WalkPagerView(this));
        pages.add(new HuodongPagerView(this));
        viewPager.setAdapter(new TabPagerAdapter(pages));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                switchPage(position);
            }
        });
        tabBar.setTabClickCallback(this);

        // Paired with deleteObserver in onDestroy; without that call the event manager would keep
        // this activity after it is gone.
        AppEventManager.getInstance().addObserver(this);
        handleIntent(getIntent());
        HomeDialogManager.getInstance().showWithDelay(this);
        UpdateChecker.getInstance().checkUpdate(this);
        // checkUpdate runs once per creation, and register is paired with unregister in onDestroy.
        UpdateChecker.getInstance().register();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent makes later getIntent calls return it rather than the launch
        // intent.
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * "to_switch_page" brings the walk page forward; intent_tag 1 opens intent_url as an H5 page.
     */
    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if ("switch_page_walk".equals(intent.getStringExtra("to_switch_page"))) {
            viewPager.setCurrentItem(PAGE_WALK, false);
        }
        String url = intent.getStringExtra("intent_url");
        // getIntExtra defaults to 0, so an intent without intent_tag never opens a page; an empty
        // or missing url is skipped as well.
        if (intent.getIntExtra("intent_tag", 0) == 1 && !TextUtils.isEmpty(url)) {
            H5Launcher.startH5WithUrl(this, url);
        }
    }

    private void switchPage(int position) {
        // Ignores a repeat selection, such as a tab click for the page already shown, so that page
        // is not deselected and selected again.
        if (position == currentPage) {
            return;
        }
        // Must run before currentPage changes, because currentPage still indexes the page being
        // left. true here marks a page switch, while onPause passes false.
        pages.get(currentPage).onPageDeselected(true);
        currentPage = position;
        selectCurrentPage();
        tabBar.selectTab(position == PAGE_WALK ? MainTabBar.walkTabId : MainTabBar.huodongTabId);
    }

    private void selectCurrentPage() {
        // Example: the first onResume passes true to the walk page and later resumes pass false;
        // the activity page gets true only on its first switch.
        pages.get(currentPage).onPageSelected(shownPages.add(currentPage));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Selects the shown page again each time the activity returns, including the first start
        // after onCreate.
        selectCurrentPage();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pages.get(currentPage).onPageDeselected(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppEventManager.getInstance().deleteObserver(this);
        UpdateChecker.getInstance().unregister();
        for (PagerView page : pages) {
            page.onDestroy();
        }
    }

    @Override
    public void onWalkTabSelected() {
        // Jumps without scrolling; when the item changes, the pager's listener then runs
        // switchPage.
        viewPager.setCurrentItem(PAGE_WALK, false);
    }

    @Override
    public void onWalkTabReselected() {
    }

    @Override
    public void onHuodongTabSelected() {
        viewPager.setCurrentItem(PAGE_HUODONG, false);
    }

    @Override
    public void onHuodongTabReselected() {
    }

    /**
     * Event 23: the home poster has arrived from polling.
     */
    @Override
    public void update(Observable o, Object arg) {
        // Other events and non-Event arguments are ignored.
        if (arg instanceof Event && ((Event) arg).getCode() == 23) {
            HomeDialogManager.getInstance().showWithDelay(this);
        }
    }
}

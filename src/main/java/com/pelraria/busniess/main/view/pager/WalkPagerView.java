/*
 * Walking page showing a fixed two-module list, "step" and "walk_task", drawn by WalkAdapter. A
 * refresh asks StepManager for step data when the user is logged in, with this view as callback,
 * and its onSuccess, onError or onIllegal then ends the pull header. When logged out, the list is
 * redrawn at once. Refreshes come from a pull, from StepManager's step-reach listener, from some
 * AppEventManager event codes, and from reselecting the page after five minutes. onDestroy clears
 * the step listener, destroys the adapter and unregisters the observer.
 */
package com.pelraria.busniess.main.view.pager;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelraria.business.app.event.Event;
import com.pelraria.business.app.event2.AppEventManager;
import com.pelraria.business.app.info.AppSettings;
import com.pelraria.business.report.EventReporter;
import com.pelraria.busniess.walk.manager.StepManager;
import com.pelraria.busniess.walk.reward.UniqueEventReporterSuffixed;
import com.pelraria.busniess.walk.view.adapter.WalkAdapter;
import com.pelraria.busniess.walk.view.bean.ValueBean;
import com.pelraria.common.view.xrecycleview.RefreshListener;
import com.pelraria.common.view.xrecycleview.XRecyclerViewForFeed;
import com.pelraria.lib.common.b.ClickGuard;
import com.songda.luckystep.R;
import com.xm.tracker.PageTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class WalkPagerView extends PagerView implements View.OnClickListener, StepManager.StepDataCallback, Observer {
    private Activity activity;
    private XRecyclerViewForFeed recyclerView;
    private LinearLayoutManager layoutManager;
    private WalkAdapter adapter;

    private RelativeLayout illegalPrompt;


    /**
     * modules is filled once in setupRecyclerView. lastRefreshTime stays 0 until the first refresh
     * that completes without error.
     */
    private List<ValueBean> modules = new ArrayList<>();
    private long lastRefreshTime = 0L;
    private boolean firstShow = true;
    private boolean firstFocus = true;

    public WalkPagerView(FragmentActivity activity) {
        super(activity);
        init(activity);
    }

    private void init(FragmentActivity activity) {
        this.activity = activity;
        inflate(activity, R.layout.walk_pager, this);
        findViews();
        setupRecyclerView();
        setupListeners();
        AppEventManager.getInstance().addObserver(this);
    }

    private void findViews() {
        illegalPrompt = findViewById(R.id.rl_illegal_prompt);
        recyclerView = findViewById(R.id.recyclerView);

        // An entry-show event is reported during construction through
        // UniqueEventReporterSuffixed.reportOne.
        UniqueEventReporterSuffixed.reportOne("1000011", "entry", "", "", "", "show");
    }


    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (firstFocus) {
            firstFocus = false;
        }
    }

    private void setupRecyclerView() {
        // Modules are added before the adapter is created, so the adapter starts with both
        // entries.
        modules.addAll(getModuleList());
        layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new WalkAdapter(activity, modules);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingMoreEnabled(false);

        RefreshListener refreshListener = new RefreshListener(activity);
        adapter.setRefreshListener(refreshListener);
        recyclerView.setRefreshHeader(refreshListener);//设置刷新样式
        refreshData();
    }

    private void setupListeners() {
        recyclerView.setLoadingListener(new XRecyclerViewForFeed.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }

            @Override
            public void onLoadMore() {

            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (scrollListener != null) {
                    scrollOffsetY += dy;
                    if (layoutManager.findFirstVisibleItemPosition() == 0) {
                        scrollOffsetY = 0;
                    }
                    scrollListener.onScrolled(scrollOffsetY);
                }
            }
        });
        // StepManager keeps this as its step-reach listener until onDestroy sets it back to null.
        StepManager.getInstance().setStepReachListener(new StepManager.StepReachListener() {
            @Override
            public void onStepReached() {
                refreshData();
            }
        });
    }

    private void refreshData() {
        // When logged in, the load is asynchronous and lastRefreshTime moves only in onSuccess.
        // After onError or onIllegal the old time is kept, so the five-minute check can trigger a
        // reload sooner.
        if (AppSettings.isLoggedIn()) {
            // 加载动态数据
            StepManager.getInstance().loadStepData(activity, this);
        } else {
            adapter.refreshAll();
            recyclerView.refreshComplete();
            lastRefreshTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onSuccess() {
        // A successful load hides the prompt that onIllegal may have shown earlier.
        illegalPrompt.setVisibility(GONE);
        adapter.refreshAll();
        recyclerView.refreshComplete();
        lastRefreshTime = System.currentTimeMillis();
    }

    @Override
    public void onError() {
        // An error leaves the prompt as it was and only ends the pull header.
        recyclerView.refreshComplete();
    }

    @Override
    public void onIllegal() {
        illegalPrompt.setVisibility(VISIBLE);
        recyclerView.refreshComplete();
    }

    @Override
    public void onPageSelected(boolean isFirst) {
        super.onPageSelected(isFirst);
        // The first selection skips the reload because construction already ran refreshData. Later
        // selections reload only when at least 300000 ms have passed since lastRefreshTime. At 4
        // minutes nothing reloads, at 6 minutes it does, and with lastRefreshTime still 0 it
        // always reloads.
        if (!firstShow) {
            if (System.currentTimeMillis() - lastRefreshTime >= 5 * 60 * 1000) {
                refreshData();
            }
        } else {
            firstShow = false;
        }
        // adapter.onResume and PageTracker.onPageStart here are matched by adapter.onPause and
        // onPageEnd with the same "002" in onPageDeselected.
        adapter.onResume();
        EventReporter.report("1000000", "page", "", "", "", "show");
        PageTracker.onPageStart("002");
    }

    @Override
    public void onPageDeselected(boolean isFocus) {
        super.onPageDeselected(isFocus);
        adapter.onPause();
        PageTracker.onPageEnd("002");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the listener stops StepManager from calling refreshData on a destroyed page.
        StepManager.getInstance().setStepReachListener(null);
        adapter.onDestroy();
        AppEventManager.getInstance().deleteObserver(this);
    }

    @Override
    public void onClick(View v) {
        if (!ClickGuard.isClickAllowed()) {
            return;
        }
    }

    private List<ValueBean> getModuleList() {
        List<ValueBean> data = new ArrayList<>();
        ValueBean bean = new ValueBean();
        bean.setValue("step");
        data.add(bean);

        bean = new ValueBean();
        bean.setValue("walk_task");
        data.add(bean);
        return data;
    }

    @Override
    public void update(Observable o, Object arg) {
        // Codes 2, 7 and 8 run a full refreshData, which may load data. Code 9 only redraws the
        // adapter, and any other code or non-Event argument is ignored.
        if (arg instanceof Event) {
            int event = ((Event) arg).getCode();
            if (event == 2 || event == 7 || event == 8) {
                refreshData();
            } else if (event == 9) {
                adapter.refreshAll();
            }
        }
    }
}

/*
 * A pager page that shows a vertical list made of one fixed leading item followed by one item per
 * banner from BannerManager. Construction inflates the layout, sets up the list and
 * pull-to-refresh, wires the refresh and scroll listeners, and registers with AppEventManager.
 * onDestroy undoes that registration, so it must be called when the page is dropped. Each refresh
 * rebuilds dataList in place and tells the adapter and the refresh header it is done. Vertical
 * scroll is summed into the inherited scrollOffsetY and passed to the listener held by PagerView.
 */
package com.pelraria.busniess.main.view.pager;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelraria.business.app.event2.AppEventManager;
import com.pelraria.business.report.EventReporter;
import com.pelraria.busniess.huodong.HuodongAdapter;
import com.pelraria.busniess.huodong.bean.HuodongItemBean;
import com.pelraria.busniess.walk.manager.BannerManager;
import com.pelraria.busniess.walk.view.bean.Banner;
import com.pelraria.common.view.xrecycleview.RefreshListener;
import com.pelraria.common.view.xrecycleview.XRecyclerViewForFeed;
import com.songda.luckystep.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class HuodongPagerView extends PagerView implements Observer {
    private Activity activity;
    private XRecyclerViewForFeed recyclerView;
    private LinearLayoutManager layoutManager;
    private HuodongAdapter adapter;
    private List<HuodongItemBean> dataList;

    public HuodongPagerView(FragmentActivity activity) {
        super(activity);
        init(activity);
    }

    /**
     * The order matters: the layout must be inflated before findViews looks up recyclerView, and
     * recyclerView must exist before setupRecyclerView and setupListeners use it.
     */
    private void init(FragmentActivity activity) {
        this.activity = activity;
        inflate(activity, R.layout.huodong_pager, this);
        findViews();
        setupRecyclerView();
        setupListeners();
        // update ignores every event here, but the registration still has to be removed in
        // onDestroy.
        AppEventManager.getInstance().addObserver(this);
    }

    private void findViews() {
        recyclerView = findViewById(R.id.recyclerView);
    }

    /**
     * 设置列表
     */
    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        // Load-more is off, so pull-to-refresh through onRefresh is the only user-driven reload.
        recyclerView.setLoadingMoreEnabled(false);
        ((androidx.recyclerview.widget.SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // The list is seeded with a single type-0 item before the adapter is built, so that item
        // is present even before refreshData runs. refreshData clears and refills this same list
        // object rather than assigning a new one.
        dataList = new ArrayList<>();
        HuodongItemBean bean = new HuodongItemBean();
        bean.setKeyType(0);
        dataList.add(bean);

        adapter = new HuodongAdapter(activity, dataList);
        recyclerView.setAdapter(adapter);

        RefreshListener refreshListener = new RefreshListener(activity);
        refreshListener.setBackgroundColor(getResources().getColor(R.color.refresh_header_huodong_bg_color));
        adapter.setRefreshListener(refreshListener);
        recyclerView.setRefreshHeader(refreshListener);//设置刷新样式

        // The first load runs here during construction, before setupListeners has attached the
        // pull listener.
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
                // The offset is tracked only while a listener is set. It adds each dy and resets
                // to 0 whenever item 0 is still visible. For example, scrolls of 30 and then 50
                // report 80 only if item 0 has left the screen; otherwise they report 0.
                if (scrollListener != null) {
                    scrollOffsetY += dy;
                    if (layoutManager.findFirstVisibleItemPosition() == 0) {
                        scrollOffsetY = 0;
                    }
                    scrollListener.onScrolled(scrollOffsetY);
                }
            }
        });
    }

    private void refreshData() {
        // The list is rebuilt as one type-0 item plus one type-1 item per banner. Three banners
        // give four items, and an empty banner list leaves only the leading item.
        dataList.clear();
        List<Banner> data = BannerManager.getInstance().getBanners();

        HuodongItemBean bean = new HuodongItemBean();
        bean.setKeyType(0);
        dataList.add(bean);
        for (Banner banner : data) {
            bean = new HuodongItemBean();
            bean.setKeyType(1);
            bean.setBanner(banner);
            dataList.add(bean);
        }
        // refreshComplete ends the pull header, whether the refresh came from a pull or from
        // construction.
        adapter.refreshLastItem();
        recyclerView.refreshComplete();
    }

    @Override
    public void update(Observable o, Object arg) {

    }

    @Override
    public void onPageSelected(boolean isFirst) {
        super.onPageSelected(isFirst);
        // A page-show event is reported on every selection, including the first.
        EventReporter.report("1500001", "page", "", "", "", "show");
    }

    @Override
    public void onPageDeselected(boolean isFocus) {
        super.onPageDeselected(isFocus);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppEventManager.getInstance().deleteObserver(this);
    }
}

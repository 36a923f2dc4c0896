/*
 * Shows the system message list in a pull-to-refresh XRecyclerView. It switches between the list,
 * an empty view and a network error view depending on which MessageCallbacks method the presenter
 * calls. A refresh gesture calls the presenter, and its result arrives in onLoaded, onEmpty or
 * onError. The adapter and the fragment share one list, so onLoaded refills it in place. Load more
 * is ended at once. Tapping the error view shows the list again and starts a new refresh.
 */
package com.pelraria.busniess.message.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.pelraria.business.fragment.AppFragment;
import com.pelraria.business.utils.ResUtils;
import com.pelraria.busniess.message.bean.SystemMessageBean;
import com.pelraria.busniess.message.contract.MessageCallbacks;
import com.pelraria.busniess.message.presenter.MessagePresenter;
import com.pelraria.busniess.message.view.adapter.MessageAdapter;
import com.pelraria.common.view.xrecycleview.XRecyclerView;
import com.songda.luckystep.R;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends AppFragment implements View.OnClickListener, MessageCallbacks.Listener {

    private View rootView;
    private Activity activity;
    private XRecyclerView recyclerView;
    private LinearLayout emptyView, networkErrorView;
    private MessagePresenter presenter;
    private MessageAdapter adapter;
    /**
     * Created in the constructor and handed to the adapter, so it must only be cleared and
     * refilled, never replaced.
     */
    private List<SystemMessageBean> messages;

    public static MessageFragment newInstance() {
        return new MessageFragment();
    }

    public MessageFragment() {
        messages = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept when the fragment's view is recreated. On later calls it is
        // taken off its old parent before being returned, because a view can have only one parent.
        if (rootView == null) {
            activity = getActivity();
            rootView = inflater.inflate(R.layout.fragment_message, container, false);
            presenter = new MessagePresenter(activity, this);
            initViews(rootView);
            // Posts an autoRefresh on the recycler once the view is set up; whatever the name
            // says, nothing here stops a refresh.
            stopRefreshing();
        } else {
            ViewGroup group = (ViewGroup) rootView.getParent();
            if (group != null) {
                group.removeView(rootView);
            }
        }
        return rootView;
    }

    private void initViews(View view) {
        recyclerView = (XRecyclerView) view.findViewById(R.id.rv_message);
        emptyView = (LinearLayout) view.findViewById(R.id.ll_no_message);
        networkErrorView = (LinearLayout) view.findViewById(R.id.ll_not_network);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLoadingListener(loadingListener);
        networkErrorView.setOnClickListener(this);
        adapter = new MessageAdapter(activity, messages);
        recyclerView.setAdapter(adapter);
    }

    public void startRefreshing() {
        if (activity != null) {
            // Posting to the decor view runs the call later on the UI thread rather than inside
            // the current call; with a null activity nothing is scheduled.
            activity.getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    if (recyclerView != null) {
                        recyclerView.refresh();
                    }
                }
            });
        }
    }

    public void stopRefreshing() {
        if (activity != null) {
            activity.getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    if (recyclerView != null) {
                        recyclerView.autoRefresh();
                    }
                }
            });
        }
    }

    private XRecyclerView.LoadingListener loadingListener = new XRecyclerView.LoadingListener() {
        @Override
        public void onRefresh() {
            presenter.loadMessages();
        }

        @Override
        public void onLoadMore() {
            // Paging is not supported: each load-more request is completed at once, and further
            // loading is switched off.
            recyclerView.loadMoreComplete();
            recyclerView.setNoMore(true);
        }
    };

    @Override
    public void onLoaded(List<SystemMessageBean> messages) {
        recyclerView.refreshComplete();
        recyclerView.setVisibility(View.VISIBLE);
        networkErrorView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        // The parameter has the same name as the field, so the qualified name is needed to reach
        // the shared list.
        MessageFragment.this.messages.clear();
        MessageFragment.this.messages.addAll(messages);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(boolean haveOldData) {
        recyclerView.refreshComplete();
        // With old data the list stays visible and only the refresh header shows the network error
        // text; without it, the full-screen error view replaces the list.
        if (haveOldData) {
            recyclerView.setRefreshCompleteHeaderNotifyText(ResUtils.getString(R.string.common_net_error));
        } else {
            recyclerView.setVisibility(View.GONE);
            networkErrorView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onEmpty() {
        recyclerView.refreshComplete();
        recyclerView.setVisibility(View.GONE);
        networkErrorView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_not_network) {
            recyclerView.setVisibility(View.VISIBLE);
            networkErrorView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            // Clears the no-more flag that load-more set before refreshing again.
            recyclerView.setNoMore(false);
            startRefreshing();
        }
    }
}

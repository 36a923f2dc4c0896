/*
 * Wraps a plain one-item adapter in XRecyclerViewForFeed with a RefreshListener header and lays
 * the list out. It then triggers refresh() and checks that the loading listener ran once and that
 * the wrapped adapter counts the header and footer around the items.
 */
package com.pelraria.common.view.xrecycleview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XRecyclerViewTest {

    @Test
    public void refreshAsksListenerAndListShowsItemsBetweenHeaderAndFooter() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XRecyclerViewForFeed list = new XRecyclerViewForFeed(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        final List<String> items = new ArrayList<>();
        items.add("a");
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(items.get(position));
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        };
        // After setAdapter, getAdapter() answers a wrapping adapter, not this one, as the count of
        // 4 below shows.
        list.setAdapter(adapter);
        list.setRefreshHeader(new RefreshListener(activity));
        final int[] refreshes = new int[1];
        list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshes[0]++;
            }

            @Override
            public void onLoadMore() {
            }
        });
        activity.setContentView(list);
        // Exact measure and layout at 480 by 800 give the list a size before refresh() runs.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        // Expected to call onRefresh exactly once.
        list.refresh();
        items.add("b");
        // Position 1 is in the inner adapter's numbering; the list now holds "a" and "b".
        adapter.notifyItemInserted(1);

        assertEquals(1, refreshes[0]);
        // 4 is the two items plus one header and one footer.
        assertEquals(4, list.getAdapter().getItemCount());
        // Ends the refresh that refresh() started.
        list.refreshComplete();
    }
}

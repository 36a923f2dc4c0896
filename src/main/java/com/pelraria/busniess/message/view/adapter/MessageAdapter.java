/*
 * Binds system message beans to item_message rows of a recycler view, showing the title, content
 * and crt text. A row click becomes a banner click when the message carries a positive gowhere
 * value. The list passed in is kept by reference, so whoever owns it changes it in place and then
 * calls notifyDataSetChanged.
 */
package com.pelraria.busniess.message.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelraria.business.fragment.BaseRecyclerAdapter;
import com.pelraria.busniess.message.bean.SystemMessageBean;
import com.pelraria.busniess.walk.manager.BannerManager;
import com.pelraria.busniess.walk.view.bean.Banner;
import com.pelraria.lib.common.b.ClickGuard;
import com.pelraria.lib.common.b.NumberUtils;
import com.songda.luckystep.R;

import java.util.List;

public class MessageAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    private List<SystemMessageBean> messages;

    public MessageAdapter(Context context, List<SystemMessageBean> messages) {
        this.context = context;
        this.messages = messages;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so the recycler shows nothing instead of failing.
        return messages == null ? 0 : messages.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_message, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final SystemMessageBean bean = messages.get(position);
        // The cast holds because onCreateViewHolder only ever creates this adapter's own
        // ViewHolder.
        bindItem((ViewHolder) holder, bean, position);
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout container;
        private TextView timeView, titleView, contentView;

        public ViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.ll_message_view);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }

    private void bindItem(ViewHolder holder, final SystemMessageBean bean, int position) {
        // A null bean leaves the recycled row showing whatever text and click listener it last
        // had.
        if (bean != null) {
           holder.titleView.setText(bean.getTitle());
           holder.contentView.setText(bean.getContent());
           holder.timeView.setText(bean.getCrt());
           holder.container.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   // When the guard refuses, the tap does nothing.
                   if (!ClickGuard.isClickAllowed()) {
                       return;
                   }
                   // A positive value is the open style of the target page
                   int style = NumberUtils.parseInt(bean.getGowhere(), 0);
                   // Example: a gowhere of "2" opens the bean's url with open style "2"; a value
                   // that parses to zero or less does nothing.
                   if (style > 0) {
                       // A short-lived Banner carries the url and style so the banner manager's
                       // click handling can open the page.
                       Banner banner = new Banner();
                       banner.setJump_url(bean.getUrl());
                       banner.setOpen_style(String.valueOf(style));
                       BannerManager.getInstance().onBannerClick(context, banner);
                   }
               }
           });
        }
    }
}

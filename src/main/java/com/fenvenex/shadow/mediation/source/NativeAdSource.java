/*
 * Native ad material that maps an AdData2 record onto a host layout and registers it for clicks
 * and exposure. bindDisplay drives the flow: the subclass initViews runs first, then text, icon
 * and media are filled in. The chosen views are collected into click and exposure lists and
 * passed, with the wrapper and close view, to registerInteraction from the base material.
 * bindMediaView and supportsType decide which media type is rendered. Subclasses supply initViews
 * and loadIcon, and may override isReady, getSourceName and the media checks.
 */
package com.fenvenex.shadow.mediation.source;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.shadow.mediation.callback.AdData2;
import com.fenvenex.shadow.mediation.callback.AdMaterial;
import com.fenvenex.shadow.mediation.callback.AdState;
import com.fenvenex.shadow.mediation.callback.CallbackListener;
import com.fenvenex.shadow.mediation.callback.ShowListener;
import com.fenvenex.shadow.mediation.display.AdvView;
import com.fenvenex.shadow.mediation.display.DisplayConfig;
import com.fenvenex.shadow.mediation.display.contract.DisplayCallback;
import com.fenvenex.shadow.mediation.display.contract.InfoBarView;
import com.fenvenex.shadow.mediation.display.contract.MediaDisplay;
import com.fenvenex.xm.AdSize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class NativeAdSource extends BaseMaterial implements DisplayableMaterial {
    protected AdData2 adData;
    /**
     * getExtras returns this map itself, so callers write straight into this instance's extras.
     */
    private final Map<String, String> extras = new HashMap<>();

    public NativeAdSource(AdData2 data) {
        this.adData = data;
    }

    @Override
    public void bindDisplay(DisplayCallback holder, DisplayConfig config, ShowListener listener) {
        // initViews runs before clearWrapper. Further down, the holder must return a non-null
        // content view, because its context is read.
        initViews(holder);
        holder.clearWrapper();
        // Each touch stores its AdSize in the inherited adRequest field, replacing any earlier
        // value.
        holder.setBaseTouchListener(new AdvView.BaseTouchListener() {
            @Override
            public void onTouch(AdSize size) {
                adRequest = size;
            }
        });
        ArrayList<View> clickView = new ArrayList<>();
        ArrayList<View> exposeView = new ArrayList<>();

        TextView titleView = holder.getTitleView();
        if (titleView != null) {
            String title = getTitle();
            titleView.setText(title);
        }
        TextView descView = holder.getDescView();
        if (descView != null) {
            String desc = getDescription();
            descView.setText(desc);
        }
        ImageView iconView = holder.getIconView();
        if (iconView != null) {
            String iconUrl = getIconUrl();
            // A null or empty icon URL skips image loading, but the icon view is still registered
            // below.
            if (!TextUtils.isEmpty(iconUrl)) {
                DelegatingEnvironment.getInstance().getImageLoader().load(iconView.getContext(), iconView, iconUrl);
            }
        }
        MediaDisplay mediaDisplay = holder.getMediaView();
        if (mediaDisplay != null) {
            bindMediaView(mediaDisplay, config);
        }
        // Views go into both lists in a fixed order: icon, title bar, title, description, media
        // root, action button, info bar. Any view the holder lacks is skipped.
        if (iconView != null) {
            clickView.add(iconView);
            exposeView.add(iconView);
        }
        View titleBar = holder.getTitleBar();
        if (titleBar != null) {
            clickView.add(titleBar);
            exposeView.add(titleBar);
        }
        if (titleView != null) {
            clickView.add(titleView);
            exposeView.add(titleView);
        }
        if (descView != null) {
            clickView.add(descView);
            exposeView.add(descView);
        }
        if (mediaDisplay != null) {
            View rootImageView = mediaDisplay.getRoot();
            if (rootImageView != null) {
                clickView.add(rootImageView);
                exposeView.add(rootImageView);
            }
            ImageView mediaLabelView = mediaDisplay.getLabelView();
            if (mediaLabelView != null) {
                // The label icon gets the config height as its maxWidth argument.
                loadIcon(mediaLabelView, config.height);
            }
        }
        TextView actionButton = holder.getActionButton();
        if (actionButton != null) {
            // Ready materials show "立即下载" and the others "查看详情"; with the default isReady of
            // false, the second label is used.
            boolean hasUrl = isReady();
            actionButton.setText(hasUrl ? "立即下载" : "查看详情");
            exposeView.add(actionButton);
            clickView.add(actionButton);
        }
        InfoBarView infoBarView = holder.getInfoBar();
        if (infoBarView != null) {
            infoBarView.setSource(getSourceName());
            // A ready material keeps any existing strategy, defaulting to AdState(1, 0), and the
            // info bar is also added as an event listener. Otherwise the strategy is replaced by
            // AdState(-1, 0). The cast below requires the info bar to be a View.
            if (isReady()) {
                if (strategy == null) {
                    strategy = new AdState(1, 0);
                }
                addEventListener(infoBarView);
            } else {
                strategy = new AdState(-1, 0);
            }
            infoBarView.setState(strategy);
            clickView.add((View) infoBarView);
            exposeView.add((View) infoBarView);
        }
        ViewGroup parentView = holder.getAdvContent();
        ViewGroup wrapper = holder.getWrapper();
        // Without a wrapper, the content view itself is passed to registerInteraction.
        if (wrapper == null) {
            wrapper = parentView;
        }
        Context context = parentView.getContext();
        View closeView = holder.getCloseView();
        registerInteraction(context, wrapper, clickView, exposeView, closeView, listener);
    }

    public abstract void initViews(DisplayCallback holder);

    public abstract void loadIcon(ImageView labelView, int maxWidth);

    /**
     * Builds the candidate list and renders only the first type that supportsType accepts; if none
     * pass, nothing is rendered. Example: location {1, 4} gives candidates 8, 1, 4, so with
     * getAdType2 not 5 and two items, type 1 is rendered.
     */
    public void bindMediaView(MediaDisplay mediaDisplay, DisplayConfig config) {
        int[] types = config.location;
        ArrayList<Integer> typeList = new ArrayList<>();
        // type 8 is always tried first; type 1 is the fallback when no types are configured
        typeList.add(8);
        if ((types != null) && (types.length > 0)) {
            for (int i = 0; i < types.length; i++) {
                typeList.add(types[i]);
            }
        } else {
            typeList.add(1);
        }
        for (int i = 0; i < typeList.size(); i++) {
            int type = typeList.get(i);
            if (supportsType(type)) {
                mediaDisplay.render(type, config, this);
                break;
            }
        }
    }

    @Override
    public void onExpose() {
    }

    @Override
    public void onClick() {
    }

    /**
     * Like the other getters below, returns one fixed field of adData (getIcon here), or null when
     * there is no record.
     */
    @Override
    public String getTitle() {
        return adData != null ? adData.getIcon() : null; // title
    }

    @Override
    public String getDescription() {
        return adData != null ? adData.getUrl() : null; // desc
    }

    @Override
    public String getLandingUrl2() {
        return adData != null ? adData.getToken() : null;
    }

    @Override
    public String getActionUrl() {
        return adData != null ? adData.getName() : null;
    }

    @Override
    public String getLandingUrl() {
        return adData != null ? adData.getDesc() : null;
    }

    @Override
    public int getAdType3() {
        return adData != null ? adData.getStatus() : -1;
    }

    @Override
    public String getIconUrl() {
        return adData != null ? adData.getPackageName() : null; // icon
    }

    @Override
    public String getVideoUrl() {
        return adData != null ? adData.getSign() : null;
    }

    @Override
    public String getImageUrl() {
        return adData != null ? adData.getSize() : null;
    }

    @Override
    public String getPackageName() {
        return adData != null ? adData.getVersion() : null;
    }

    @Override
    public String getPermissionUrl() {
        return adData != null ? adData.getCategory() : null;
    }

    @Override
    public Map<String, String> getExtras() {
        return extras;
    }

    /**
     * Types 1 and 2 need at least one item. Type 4 needs at least three. Types 8 and 32 depend on
     * getAdType2() being 5 or 15. Any other type is unsupported, and so are 1, 2 and 4 when there
     * is no item list.
     */
    @Override
    public boolean supportsType(int type) {
        List<MaterialItem> list = getItems();
        if (type == 1) {
            return list != null && list.size() > 0;
        } else if (type == 2) {
            return list != null && list.size() > 0;
        } else if (type == 4) {
            return list != null && list.size() >= 3;
        } else if (type == 8) {
            return getAdType2() == 5;
        } else if (type == 32) {
            return getAdType2() == 15;
        } else {
            return false;
        }
    }

    @Override
    public View createView(Context context) {
        return null;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    public String getSourceName() {
        // Empty by default; bindDisplay passes it to the info bar as its source name.
        return "";
    }

    @Override
    public String getKey() {
        return null;
    }

    /**
     * Adapts CallbackListener to ShowListener: success maps to onAction and error to onDismiss,
     * each only when a listener is set. Cancel and complete are ignored.
     */
    public static class ListenerProxy implements CallbackListener {
        private AdMaterial adapter;
        private ShowListener listener;

        public ListenerProxy(AdMaterial adapter, ShowListener callback) {
            this.adapter = adapter;
            this.listener = callback;
        }

        @Override
        public void onSuccess() {
            if (listener != null) {
                listener.onAction();
            }
        }

        @Override
        public void onError() {
            if (listener != null) {
                listener.onDismiss();
            }
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onComplete() {
        }
    }
}

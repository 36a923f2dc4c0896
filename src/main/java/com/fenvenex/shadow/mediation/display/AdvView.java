/*
 * Builds an ad layout: the subclass's layout is inflated into an XMContainer that this vertical
 * LinearLayout holds, and a ViewHolder finds the known child views once so the getters can return
 * them. Touch-downs in the container reach an optional BaseTouchListener as an AdSize. Lifecycle
 * callbacks become AdState values, which updateState filters and turns into the action button's
 * text. attachTo moves the container into a caller-supplied wrapper and adds that wrapper to this
 * view.
 */
package com.fenvenex.shadow.mediation.display;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvenex.res.R;
import com.fenvenex.shadow.mediation.callback.AdState;
import com.fenvenex.shadow.mediation.display.contract.DisplayCallback;
import com.fenvenex.shadow.mediation.display.contract.InfoBarView;
import com.fenvenex.shadow.mediation.display.contract.MediaDisplay;
import com.fenvenex.shadow.widget.XMContainer;
import com.fenvenex.xm.AdSize;

public abstract class AdvView extends LinearLayout implements InfoBarView, DisplayCallback {
    private LinearLayout container;
    private ViewHolder holder;
    private ViewGroup wrapper;
    /**
     * Starts as type 1 with progress 0, so the first onStart, which sends the same pair, is
     * dropped by the duplicate check and the button keeps its layout text.
     */
    private AdState currentState = new AdState(1, 0);
    /**
     * Starts at 0, so the first update is never caught by the 50 ms window.
     */
    private long lastUpdateTime;

    public AdvView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context){
        setOrientation(LinearLayout.VERTICAL);
        // Kept as a LinearLayout, but the cast below and the touch reporting rely on it being an
        // XMContainer.
        container = new XMContainer(context);
        ((XMContainer)container).setXMOnTouchListener(new XMContainer.TouchListener() {
            @Override
            public void onTouch(View view, MotionEvent event) {
                // Only the press is reported, so start and end are both the press point and
                // describe a single spot, not a drag.
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    AdSize adSize = new AdSize();
                    int endX = (int) event.getX();
                    int endY = (int) event.getY();
                    // Sizes are read at touch time, so they reflect the laid-out container.
                    int width = container.getWidth();
                    int height = container.getHeight();
                    adSize.setStartX(endX);
                    adSize.setStartY(endY);
                    adSize.setEndX(endX);
                    adSize.setEndY(endY);
                    adSize.setWidth(width);
                    adSize.setHeight(height);
                    // With no listener registered the touch is ignored.
                    if (touchListener != null) {
                        touchListener.onTouch(adSize);
                    }
                }
            }
        });
        container.setOrientation(LinearLayout.VERTICAL);
        // Inflating with the container as root puts the layout's views inside it. getLayoutId runs
        // from the constructor, before subclass fields are set, so it must not depend on them.
        LinearLayout.inflate(context, getLayoutId(), container);
        // Must follow the inflate, or every lookup finds nothing.
        holder = new ViewHolder(container);
        addView(container);
    }

    @Override
    public void setSource(String source) {
    }

    @Override
    public View getRoot() {
        // The whole AdvView is the root, not just the container.
        return this;
    }

    @Override
    public void onStart() {
        updateState(new AdState(1, 0));
    }

    @Override
    public void onShow(int showType) {
        // The show type becomes the progress, which type 2 displays as a percentage.
        updateState(new AdState(2, showType));
    }

    @Override
    public void onClick() {
        updateState(new AdState(3, 100));
    }

    @Override
    public void onError(int errorType) {
        updateState(new AdState(6, errorType));
    }

    @Override
    public void onClose() {
        updateState(new AdState(4, 100));
    }

    @Override
    public void onProgress(int progress) {
        updateState(new AdState(5, progress));
    }

    /**
     * The layout's view ids should match those ViewHolder looks up; any id it lacks makes the
     * matching getter return null.
     */
    public abstract int getLayoutId();

    @Override
    public void attachTo(ViewGroup wrapper) {
        // A view can have only one parent, so the container is detached from its current parent,
        // normally this view, before going into the wrapper. The wrapper must itself have no
        // parent, since it is then added here.
        this.wrapper = wrapper;
        if(container.getParent() != null) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
        this.wrapper.addView(container);
        addView(this.wrapper);
    }

    @Override
    public void clearWrapper() {
        // Does nothing before attachTo has set a wrapper.
        if (wrapper == null) return;
        int count = wrapper.getChildCount();
        // 倒序遍历，移除时不会跳过子 View
        for (int idx = count - 1; idx >= 0; idx--) {
            View childView = wrapper.getChildAt(idx);
            // Everything else in the wrapper is removed, but the ad content stays.
            if (childView != container) {
                wrapper.removeView(childView);
            }
        }
    }

    @Override
    public void setState(AdState state) {
        updateState(state);
    }

    /**
     * Two filters run: a same-type state within 50 ms is dropped whatever its progress, and a
     * state equal in type and progress is dropped at any time. Example: progress 10 at t=0,
     * progress 20 at t=30 ms is dropped, and progress 20 at t=80 ms is shown. A dropped state
     * moves neither the timestamp nor the current state.
     */
    protected void updateState(AdState state){
        long now = System.currentTimeMillis();
        // 短时间内同类型的状态变化直接忽略
        if (now - lastUpdateTime < 50 && state.getType() == currentState.getType()) return;
        if (state.getType() == currentState.getType() && state.getProgress() == currentState.getProgress()) return;
        lastUpdateTime = now;
        currentState = state;
        // 更新ui
        String txt;
        // Type -1 and unknown types share one label and types 1, 5 and 6 share another. Type 2
        // shows the progress, so onShow(40) gives "40%".
        switch (state.getType()){
            case -1:
                txt = "查看详情";
                break;
            case 2:
                txt = state.getProgress() + "%";
                break;
            case 3:
                txt = "立即安装";
                break;
            case 4:
                txt = "打开应用";
                break;
            case 1:
            case 5:
            case 6:
                txt = "立即下载";
                break;
            default:
                txt = "查看详情";
                break;
        }
        TextView actionButton = getActionButton();
        // The state is still recorded when the layout has no action button.
        if (actionButton != null) {
            actionButton.setText(txt);
        }
    }

    @Override
    public MediaDisplay getMediaView() {
        return holder.mediaView;
    }

    public ImageView getLabelView() {
        MediaDisplay display = getMediaView();
        // The media display's label wins; the holder's own label view is used only when the layout
        // has no media view.
        return display != null ? display.getLabelView() : holder.labelView;
    }

    @Override
    public TextView getTitleView() {
        return holder.titleView;
    }

    @Override
    public TextView getDescView() {
        return holder.descView;
    }

    @Override
    public TextView getActionButton() {
        return holder.actionButton;
    }

    @Override
    public ImageView getIconView() {
        return holder.iconView;
    }

    @Override
    public ViewGroup getAdvContent() {
        return container;
    }

    @Override
    public ViewGroup getWrapper() {
        return wrapper;
    }

    @Override
    public ViewGroup getCustomRenderContainer() {
        return holder.customRenderContainer;
    }

    @Override
    public ViewGroup getTemplateRenderContainer() {
        return holder.templateRenderContainer;
    }

    @Override
    public InfoBarView getInfoBar() {
        // Falls back to this view, which is itself an InfoBarView, so callers always get one.
        return holder.infoBar != null ? holder.infoBar : this;
    }

    @Override
    public View getCloseView() {
        return holder.closeView;
    }

    @Override
    public View getTitleBar() {
        return holder.titleBar;
    }

    /**
     * Receives the AdSize built for each touch-down in the container.
     */
    public interface BaseTouchListener  {
        void onTouch(AdSize adSize);
    }

    private BaseTouchListener touchListener;

    @Override
    public void setBaseTouchListener(BaseTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    /**
     * Each field is null when the inflated layout lacks that id. A view of the wrong type under an
     * id makes the assignment throw ClassCastException when the holder is built.
     */
    private static class ViewHolder {
        private LinearLayout titleBar;
        private TextView titleView;
        private MediaDisplay mediaView;
        private TextView actionButton;
        private TextView descView;
        private ImageView iconView;
        private ImageView labelView;
        private ViewGroup customRenderContainer;
        private ViewGroup templateRenderContainer;
        private InfoBarView infoBar;
        private View closeView;

        public ViewHolder(LinearLayout wrapper){
            titleBar = wrapper.findViewById(R.id.adv_title_bar);
            titleView = wrapper.findViewById(R.id.adv_title_view);
            mediaView = wrapper.findViewById(R.id.adv_media_view);
            actionButton = wrapper.findViewById(R.id.adv_action_view);
            descView = wrapper.findViewById(R.id.adv_desc_view);
            iconView = wrapper.findViewById(R.id.adv_icon_view);
            labelView = wrapper.findViewById(R.id.adv_label_view);
            customRenderContainer = wrapper.findViewById(R.id.adv_custom_render_container);
            templateRenderContainer = wrapper.findViewById(R.id.adv_template_render_container);
            infoBar = wrapper.findViewById(R.id.adv_info_bar);
            closeView = wrapper.findViewById(R.id.adv_close_view);
        }
    }
}

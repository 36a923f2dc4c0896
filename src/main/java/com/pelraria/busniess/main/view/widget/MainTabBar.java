/*
 * A bottom bar with two tabs, walk and huodong, each a layout holding a MainTab icon and a text
 * label. A click on either layout calls selectTab with that layout's id. selectTab unchecks the
 * current tab, checks and animates the new one, and notifies the TabClickCallback; tapping the tab
 * that is already current fires the matching reselected callback instead. currentTabId holds the
 * one selected tab and starts as walk.
 */
package com.pelraria.busniess.main.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.songda.luckystep.R;

import java.util.HashSet;

public class MainTabBar extends LinearLayout {
    /**
     * These static fields are set in setupDefaults to the two tab layout ids, which are the values
     * selectTab matches. Each new bar assigns them again.
     */
    public static int walkTabId;
    public static int huodongTabId;
    /**
     * 当前显示的tab id
     */
    private int currentTabId;
    private MainTab walkIcon;
    private MainTab huodongIcon;
    private TextView walkText;
    private TextView huodongText;

    private RelativeLayout walkTab;
    private RelativeLayout huodongTab;

    private int normalTextColor;
    private int selectedTextColor;

    private HashSet<String> visitedTabs = new HashSet<>();

    public MainTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private TabClickCallback tabClickCallback;

    public void setTabClickCallback(TabClickCallback callback) {
        tabClickCallback = callback;
    }

    private void init(Context context) {
        inflate(context, R.layout.main_tab_bar, this);
        findViews();
        setupDefaults();
        setupClickListeners();
    }

    private void findViews() {
        walkIcon = findViewById(R.id.iv_walk);
        huodongIcon = findViewById(R.id.iv_huodong);
        walkText = findViewById(R.id.tv_walk);
        huodongText = findViewById(R.id.tv_huodong);
        walkTab = findViewById(R.id.rl_walk_tab);
        huodongTab = findViewById(R.id.rl_huodong_tab);
    }

    /**
     * 设置默认
     */
    private void setupDefaults() {
        normalTextColor = getResources().getColor(R.color.main_tab_text_color_normal);
        selectedTextColor = getResources().getColor(R.color.main_color);
        // Walk starts selected and matches currentTabId, so the first tap on walk counts as a
        // reselect.
        walkIcon.setChecked(true);
        walkText.setTextColor(selectedTextColor);
        currentTabId = R.id.rl_walk_tab;

        walkTabId = R.id.rl_walk_tab;
        huodongTabId = R.id.rl_huodong_tab;
    }

    private void setupClickListeners() {
        TabClickListener listener = new TabClickListener();
        walkTab.setOnClickListener(listener);
        huodongTab.setOnClickListener(listener);

    }

    /**
     * 重置当前选中的tab
     */
    private void resetCurrentTab() {
        // Only the tab recorded in currentTabId is unchecked; the other is assumed to be unchecked
        // already.
        switch (currentTabId) {
            case R.id.rl_huodong_tab:
                huodongIcon.setChecked(false);
                huodongText.setTextColor(normalTextColor);
                break;
            case R.id.rl_walk_tab:
                walkIcon.setChecked(false);
                walkText.setTextColor(normalTextColor);
                break;
        }
    }

    /**
     * 激活指定id的Tab
     */
    public void selectTab(int tabId) {
        // Tapping the current tab changes nothing visible. It only fires the reselected callback,
        // and nothing happens at all if no callback is set.
        if (tabId == currentTabId) {
            if (tabClickCallback == null) {
                return;
            }
            switch (currentTabId) {
                case R.id.rl_walk_tab:
                    tabClickCallback.onWalkTabReselected();
                    break;
                case R.id.rl_huodong_tab:
                    tabClickCallback.onHuodongTabReselected();
                    break;
            }
            return;
        }
        resetCurrentTab();
        // An id matching neither tab still unchecks the current tab, but it leaves currentTabId
        // unchanged and fires no callback.
        switch (tabId) {
            case R.id.rl_walk_tab:
                walkIcon.setChecked(true);
                walkText.setTextColor(selectedTextColor);
                currentTabId = R.id.rl_walk_tab;
                walkIcon.playScaleAnimation();
                // The visual switch happens whether or not a callback is set. The callback is
                // notified after currentTabId is updated.
                if (tabClickCallback != null) {
                    tabClickCallback.onWalkTabSelected();
                }
                break;
            case R.id.rl_huodong_tab:
                huodongIcon.setChecked(true);
                huodongText.setTextColor(selectedTextColor);
                currentTabId = R.id.rl_huodong_tab;
                huodongIcon.playScaleAnimation();
                if (tabClickCallback != null) {
                    tabClickCallback.onHuodongTabSelected();
                }
                break;
        }
    }


    // 页面控制
    class TabClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // Only walkTab and huodongTab use this listener, so the id passed is always one of the
            // two cases handled by selectTab.
            selectTab(v.getId());
        }
    }

    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @SuppressWarnings("deprecation")
        @Override
        public void onGlobalLayout() {
            ViewTreeObserver vto = getViewTreeObserver();
            if (vto != null) {
                vto.removeOnGlobalLayoutListener(this);
            }
        }
    };

    /**
     * The selected methods fire when the bar switches to a different tab. The reselected methods
     * fire when the current tab is tapped again.
     */
    public interface TabClickCallback {
        void onWalkTabSelected();

        void onWalkTabReselected();

        void onHuodongTabSelected();

        void onHuodongTabReselected();
    }
}

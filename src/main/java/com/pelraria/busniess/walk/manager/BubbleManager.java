/*
 * Tracks bubble clicks per account and per calendar day. The constructor reads display settings
 * from SharedPrefs, then restores saved click state from a key suffixed with the account user id,
 * but only if it was saved today. onBubbleClick updates cycle or round state depending on showType
 * and whether the bubble has a title. After every click, saveState writes the full state back as
 * JSON.
 */
package com.pelraria.busniess.walk.manager;

import com.pelraria.business.app.info.AppSettings;
import com.pelraria.business.common.storage.sp.SharedPrefs;
import com.pelraria.busniess.walk.view.bean.LuckBubbleItem;
import com.pelraria.busniess.walk.view.bean.TextBean;
import com.pelraria.lib.common.b.GsonUtils;
import com.pelraria.lib.common.b.TimeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BubbleManager {
    public static BubbleManager instance;
    private boolean bubbleSwitchOn;
    /**
     * Held in memory only; it is not part of the saved state, so it starts at zero for each new
     * instance.
     */
    private int clickCount = 0;
    /**
     * Read from prefs; value 3 makes titled-bubble clicks count toward activity cycles instead of
     * marking the round clicked.
     */
    private int showType = 1;
    /**
     * Upper bound on how many completed cycles onBubbleClick will count.
     */
    private int showCycleLimit = 1;
    private int showCycle = 0;
    private long lastSaveTime = 0;
    private boolean isSameRound = true;
    private boolean currentRoundClicked;
    private boolean currentRoundShowed;
    /**
     * Ids of activity bubbles clicked in the current cycle; cleared whenever a cycle completes.
     */
    private List<String> showedActiveIds = new ArrayList<>();
    private List<LuckBubbleItem> bubbles = new ArrayList<>();
    private List<TextBean> activeBubbles = new ArrayList<>();

    private BubbleManager() {
        showType = SharedPrefs.getInt("polling_activity_bubble_show_type", 1);
        showCycleLimit = SharedPrefs.getInt("polling_activity_bubble_show_cycle", 1);
        bubbleSwitchOn = SharedPrefs.getBoolean("polling_activity_bubble_on_off", false);
        // The account id in the key gives each account its own saved state.
        String data = SharedPrefs.getString("key_clicked_bubble_data" + AppSettings.getAccountUserId(), "");
        ShowedActiveBubble activeBubble = GsonUtils.fromJson(data, ShowedActiveBubble.class);
        if (activeBubble != null) {
            lastSaveTime = activeBubble.getTime();
            // State saved on an earlier day is discarded by blanking the stored string, and the
            // in-memory fields keep their defaults.
            if (TimeUtils.isToday(lastSaveTime)) {
                currentRoundClicked = activeBubble.isCurrentRoundClicked();
                currentRoundShowed = activeBubble.isCurrentRoundShowed();
                isSameRound = activeBubble.isSameRound();
                showCycle = activeBubble.getShowCycle();
                // Guards against saved JSON without an id list.
                if (activeBubble.getShowedActiveIdList() != null) {
                    showedActiveIds.clear();
                    showedActiveIds.addAll(activeBubble.getShowedActiveIdList());
                }
            } else {
                clearState();
            }
        }
    }

    public static BubbleManager getInstance() {
        if (instance == null) {
            synchronized (BubbleManager.class) {
                if (instance == null) {
                    instance = new BubbleManager();
                }
            }
        }
        return instance;
    }

    public void onBubbleClick(LuckBubbleItem bubble) {
        if (bubble == null) {
            return;
        }
        TextBean textBean = bubble.getTitle();
        if (textBean != null) {
            if (showType == 3) { //活动气泡点击意味着该活动已显示
                String trail_id = textBean.getId();
                // Clicking the same activity twice adds its id only once.
                if (!showedActiveIds.contains(trail_id)) {
                    showedActiveIds.add(trail_id);
                }
                // Example with a limit of 2 and 3 active bubbles: the third distinct id raises
                // showCycle to 1 and clears the ids. Once showCycle reaches 2, ids keep
                // accumulating and no longer reset. If activeBubbles is empty, any click completes
                // a cycle.
                if (showCycle < showCycleLimit) {
                    if (showedActiveIds.size() >= activeBubbles.size()) {
                        showCycle++;
                        showedActiveIds.clear();
                    }
                }
            } else {
                // For other show types, dropping the title and flagging the round means the bubble
                // counts as consumed for this round.
                bubble.setTitle(null);
                currentRoundClicked = true;
            }
        } else {
            // An untitled click zeroes the width of every listed item whose width matches the
            // clicked bubble's. Each matching item with width 1, 2 or 3 adds one to clickCount, so
            // two matching items of width 2 add 2.
            for (LuckBubbleItem item : bubbles) {
                int prevType = item.getWidth();
                if (item.getWidth() == bubble.getWidth()) {
                    item.width(0);
                    if (prevType == 1 || prevType == 2 || prevType == 3) {
                        clickCount += 1;
                        isSameRound = false;
                    }
                }
            }
        }
        // Runs on every path, including clicks that changed nothing.
        saveState();
    }

    public boolean isBubbleEnabled() {
        return bubbleSwitchOn;
    }

    private void saveState() {
        // This timestamp is what the constructor later checks with isToday.
        lastSaveTime = System.currentTimeMillis();
        ShowedActiveBubble activeBubble = new ShowedActiveBubble();
        activeBubble.setTime(lastSaveTime);
        activeBubble.setSameRound(isSameRound);
        activeBubble.setCurrentRoundShowed(currentRoundShowed);
        activeBubble.setCurrentRoundClicked(currentRoundClicked);
        activeBubble.setShowedActiveIdList(showedActiveIds);
        activeBubble.setShowCycle(showCycle);
        String data = GsonUtils.toJson(activeBubble);
        SharedPrefs.putString("key_clicked_bubble_data" + AppSettings.getAccountUserId(), data);
    }

    private void clearState() {
        SharedPrefs.putString("key_clicked_bubble_data" + AppSettings.getAccountUserId(), "");
    }

    /**
     * Shape of the persisted JSON; renaming these fields stops previously saved data from being
     * restored by Gson.
     */
    class ShowedActiveBubble implements Serializable {
        private long time;
        private boolean isSameRound;
        private boolean isCurrentRoundShowed;
        private boolean isCurrentRoundClicked;
        private int showCycle;
        private List<String> showedActiveIdList;

        public int getShowCycle() {
            return showCycle;
        }

        public void setShowCycle(int showCycle) {
            this.showCycle = showCycle;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public boolean isSameRound() {
            return isSameRound;
        }

        public void setSameRound(boolean sameRound) {
            isSameRound = sameRound;
        }

        public boolean isCurrentRoundClicked() {
            return isCurrentRoundClicked;
        }

        public void setCurrentRoundClicked(boolean currentRoundClicked) {
            isCurrentRoundClicked = currentRoundClicked;
        }

        public List<String> getShowedActiveIdList() {
            return showedActiveIdList;
        }

        public void setShowedActiveIdList(List<String> showedActiveIdList) {
            this.showedActiveIdList = showedActiveIdList;
        }

        public boolean isCurrentRoundShowed() {
            return isCurrentRoundShowed;
        }

        public void setCurrentRoundShowed(boolean currentRoundShowed) {
            isCurrentRoundShowed = currentRoundShowed;
        }
    }
}

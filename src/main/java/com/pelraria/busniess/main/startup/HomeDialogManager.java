/*
 * Decides whether the home promotion popup should appear and shows it. loadDialogInfo keeps the
 * first entry of a JSON array as the popup data and posts an app event; showWithDelay later checks
 * that data against its popup type and against counters persisted in SharedPrefs under keys
 * suffixed with the activity id. The dialogShowing flag, set when the popup is shown and cleared
 * by its dismiss listener, blocks a second popup while one is open. Both public methods print and
 * swallow exceptions.
 */
package com.pelraria.busniess.main.startup;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.pelraria.business.report.EventReporter;
import com.pelraria.business.app.event2.AppEventManager;
import com.pelraria.business.common.storage.sp.SharedPrefs;
import com.pelraria.business.utils.AppConfig;
import com.pelraria.busniess.main.view.dialog.HomeActionDialog;
import com.pelraria.busniess.polling.verify.VerifyCodeSwitch;
import com.pelraria.common.bean.HomeDialogInfo;
import com.pelraria.lib.common.b.BackgroundThread;
import com.pelraria.lib.common.b.GsonUtils;
import com.pelraria.lib.common.b.NumberUtils;
import com.pelraria.lib.common.b.TimeUtils;

import org.json.JSONArray;

/**
 * 主页悬浮广告管理
 */
public class HomeDialogManager {

    /**
     * Created lazily by getInstance with double-checked locking.
     */
    private static HomeDialogManager instance;
    /**
     * True from the moment the popup is shown until its dismiss listener runs; showIfEligible
     * returns early while it is set.
     */
    private boolean dialogShowing = false;

    private final int TYPE_ALWAYS = 1;                  // 每次启动弹出
    private final int TYPE_LIMITED_COUNT = 2;           // 每天指定次数
    private final int TYPE_ONCE = 3;                    // 只弹出一次

    /**
     * Key prefixes, each joined with the activity id so different campaigns keep separate
     * counters, e.g. act_id "7" gives "key_show_how_many7".
     */
    private final String showLastTimeKey;
    private final String showCountKey;
    private final String showOnceKey;

    /**
     * Set by loadDialogInfo only while still null, so later data with a different popup is
     * ignored.
     */
    private HomeDialogInfo homeDialogInfo;

    public HomeDialogManager() {
        showLastTimeKey = "key_show_last_time";
        showCountKey = "key_show_how_many";
        showOnceKey = "key_show_once";
    }

    public static HomeDialogManager getInstance() {
        if (instance == null) {
            synchronized (HomeDialogManager.class) {
                if (instance == null) {
                    instance = new HomeDialogManager();
                }
            }
        }
        return instance;
    }


    /**
     * Waits 300 ms on the main thread, then gives up silently while an update dialog is showing
     * or verify code is on. Exceptions are printed so startup continues.
     */
    public void showWithDelay(final Activity activity) {
        BackgroundThread.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (AppConfig.updateDialogShowing)
                    return;
                if (VerifyCodeSwitch.isVerifyCodeEnabled())
                    return;
                try {
                    showIfEligible(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 300);
    }

    private void showIfEligible(Activity activity) {
        // With no image there is nothing to show, and returning here leaves every counter
        // untouched.
        if (homeDialogInfo == null || dialogShowing) {
            return;
        }
        if (TextUtils.isEmpty(homeDialogInfo.getImg())) {
            return;
        }
        // A missing or unparsable type becomes 0, which matches none of the three branches, so
        // show stays false.
        int show_type = NumberUtils.parseInt(homeDialogInfo.getPopup_type(), 0);
        boolean show = false;
        //1 每次启动显示
        if (TYPE_ALWAYS == show_type) {
            show = true;
        }
        //2 每天展示
        else if (TYPE_LIMITED_COUNT == show_type) {
            String showCountKey = this.showCountKey + homeDialogInfo.getAct_id();
            String showLastTimeKey = this.showLastTimeKey + homeDialogInfo.getAct_id();
            long lastShowTime = SharedPrefs.get(showLastTimeKey, 0L);
            // When the last recorded show was not today, the day's counter is reset to 0 before
            // comparing.
            if (!TimeUtils.isToday(lastShowTime)) {
                SharedPrefs.put(showCountKey, 0);
            }
            int maxCount = NumberUtils.parseInt(homeDialogInfo.getNum(), 0);
            int shownCount = SharedPrefs.get(showCountKey, 0);
            // With num "2": the first check today sees 0 < 2, shows and stores 1; the second
            // stores 2; the third sees 2 < 2 and is skipped until another day. An unparsable num
            // gives 0, so it never shows.
            if (shownCount < maxCount) {
                ++shownCount;
                SharedPrefs.put(showCountKey, shownCount);
                // The timestamp is written only when the popup actually shows, so on later days
                // the old date keeps triggering the reset above.
                SharedPrefs.put(showLastTimeKey, System.currentTimeMillis());
                show = true;
            }
        }
        //3 仅一次
        else if (TYPE_ONCE == show_type) {
            String showOnceKey = this.showOnceKey + homeDialogInfo.getAct_id();
            // Defaults to true when the key is absent, so the first check shows the popup and
            // stores false; every later check for this activity id reads false.
            show = SharedPrefs.get(showOnceKey, true);
            if (show) {
                SharedPrefs.put(showOnceKey, false);
            }
        }
        if (show) {
            new HomeActionDialog.Builder(activity)
                    .setInfo(homeDialogInfo)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            dialogShowing = false;
                        }
                    })
                    .build()
                    .show();
            // The show event carries getMer_id(), as do the click and close events in
            // HomeActionDialog.
            EventReporter.report("1000016", "entry", "", "", homeDialogInfo.getMer_id(), "show");
            dialogShowing = true;
        }
    }

    public void loadDialogInfo(JSONArray array) {
        try {
            // Once data is held, later calls return here, even if they carry a different popup.
            if (homeDialogInfo != null) {
                return;
            }
            if (array != null && array.length() > 0) {
                // Only the first element is parsed; a null or empty array leaves the data null, so
                // showIfEligible returns early.
                homeDialogInfo = GsonUtils.fromJson(array.getJSONObject(0).toString(), HomeDialogInfo.class);
                // Posted only after parsing succeeds; a parse exception skips it.
                AppEventManager.getInstance().postEvent(23);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

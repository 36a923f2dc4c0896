/*
 * Keeps one shared record of read message ids and an unread count for the whole process. commit
 * saves the ids to shared preferences under a key tied to the current account, clears the count
 * and posts event 10 through the app event manager.
 */
package com.pelraria.busniess.message.cache;

import com.pelraria.business.app.event2.AppEventManager;
import com.pelraria.business.app.info.AppSettings;
import com.pelraria.business.common.storage.sp.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

public class ReadMessageCache {

    private static ReadMessageCache instance;

    private List<String> readIds;
    private int unreadCount;
    private long expireInterval = 1000 * 60 * 30L;
    private String spKey = "key_read_message";
    private ReadMessageCache() {
        readIds = new ArrayList<>();
    }

    public static ReadMessageCache getInstance() {
        if (instance == null) {
            instance = new ReadMessageCache();
        }
        return instance;
    }

    public void commit() {
        // Storage is written only when at least one id is held, so an empty list leaves the stored
        // list as it was, yet the count reset and the event still happen.
        if (readIds != null && readIds.size() > 0) {
            SharedPrefs.putStringList(getStorageKey(), readIds);
        }
        unreadCount = 0;
        AppEventManager.getInstance().postEvent(10);
    }

    // The key is kept per account while logged in
    private String getStorageKey() {
        String suffix = "";
        if (AppSettings.isLoggedIn()) {
            suffix = "_" + AppSettings.getAccid();
        }
        // Example: logged in with account id 42 gives "key_read_message_42"; logged out gives
        // "key_read_message".
        return spKey + suffix;
    }
}

/*
 * Persists the AccountInfo as one Gson JSON string under the key "account" in a private
 * SharedPreferences file. The preferences handle is fetched on the first call of either method and
 * kept in a static field afterwards.
 */
package com.pelraria.business.app.account.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pelraria.business.app.account.bean.AccountInfo;

/***
 * 会话管理，采用 SharedPreferences进行持久化
 *
 */
public class AccountStorage {
    private static SharedPreferences prefs;

    public static void saveAccountInfo(Context context, AccountInfo accountInfo) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("zouduoduo_account", Context.MODE_PRIVATE);
        }
        try {
            Gson gson = new Gson();
            String json = gson.toJson(accountInfo);
            // commit writes synchronously; any serialization or write failure is printed and
            // swallowed, so the caller is not told.
            prefs.edit().putString("account", json).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static AccountInfo loadAccountInfo(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("zouduoduo_account", Context.MODE_PRIVATE);
        }
        // A missing or empty entry, or JSON that fails to parse, yields null, which AccountManager
        // treats as logged out.
        String json = prefs.getString("account", "");
        AccountInfo accountInfo = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                accountInfo = new Gson().fromJson(json, AccountInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return accountInfo;
    }
}

package com.xm.xmcommon.business.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.xm.xmcommon.core.InstallState;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Base for SharedPreferences access, where each subclass names its own file. The handle is opened
 * lazily, once per instance.
 */
public abstract class PrefsStore {
    private SharedPreferences prefs;

    protected abstract String getPrefsName();

    /**
     * save into sp with `commit` mode
     *
     * @param key   the uniq key means a value
     * @param value which string value to store
     * @return is save success
     */
    public boolean commitString(String key, String value) {
        return getPrefs().edit().putString(key, value).commit();
    }

    /**
     * save into sp with `apply` mode
     *
     * @param key   the uniq key means a value
     * @param value which string value to store
     */
    public void putString(String key, String value) {
        getPrefs().edit().putString(key, value).apply();
    }

    /**
     * get string value from sp
     *
     * @param key         the uniq key means a value
     * @param defaultDate default value if there is no value with key
     * @return str value
     */
    public String getString(String key, String defaultDate) {
        return getPrefs().getString(key, defaultDate);
    }

    /**
     * Writes with commit, so the caller waits for the disk write, and the result is dropped. A
     * null value throws when it is unboxed.
     */
    public void putBoolean(String key, Boolean value) {
        SharedPreferences prefs = getPrefs();
        prefs.edit().putBoolean(key, value).commit();
    }

    public boolean getBoolean(String key, Boolean defaultValue) {
        SharedPreferences prefs = getPrefs();
        return prefs.getBoolean(key, defaultValue);
    }

    /**
     * Also a blocking commit whose result is ignored.
     */
    public void putLong(String key, long value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putLong(key, value).commit();
    }

    public long getLong(String key, long defaultValue) {
        SharedPreferences prefs = getPrefs();
        return prefs.getLong(key, defaultValue);
    }

    /**
     * 读取数据对象,数据类必须实现了序列化接口
     *
     * @param key 主键
     * @return 数据对象
     */
    public <T> T getObject(String key) {
        ByteArrayInputStream bis = null;
        ObjectInputStream ois = null;

        try {
            SharedPreferences prefs = getPrefs();
            String objStr = prefs.getString(key, "");
            // Returns null for a missing entry and for the empty string that putObject stores for
            // null.
            if (objStr.length() == 0) return null;
            byte[] base64Bytes = Base64.decode(objStr, Base64.DEFAULT);
            bis = new ByteArrayInputStream(base64Bytes);
            ois = new ObjectInputStream(bis);
            // Unchecked cast, so a wrong T fails only where the caller uses the result. Decode or
            // deserialization errors return null instead of throwing.
            return (T) ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (ois != null) {
                    ois.close();
                }
                if (bis != null) {
                    bis.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 保存数据对象,数据类必须实现了序列化接口; 对象为null时写入空串
     *
     * @param key 主键
     * @param obj 数据对象
     */
    public <T> boolean putObject(String key, T obj) {
        ObjectOutputStream objOutputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;

        try {
            SharedPreferences.Editor editor = getPrefs().edit();
            // Null is stored as an empty string, so getObject returns null for this key
            // afterwards.
            if (obj == null) {
                editor.putString(key, "");
                editor.commit();
                return true;
            }
            byteArrayOutputStream = new ByteArrayOutputStream();
            objOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objOutputStream.writeObject(obj);
            // Base64.DEFAULT wraps lines, and getObject decodes with the same flag.
            byte[] base64Bytes = Base64.encode(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
            editor.putString(key, new String(base64Bytes));
            editor.commit();
            // True means serialization succeeded; the commit result is not checked.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (objOutputStream != null) {
                    objOutputStream.close();
                }
                if (byteArrayOutputStream != null) {
                    byteArrayOutputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * InstallState must already hold the app context before the first read or write.
     */
    private SharedPreferences getPrefs() {
        if (prefs == null) {
            prefs = InstallState.getAppContext().getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        }
        return prefs;
    }
}

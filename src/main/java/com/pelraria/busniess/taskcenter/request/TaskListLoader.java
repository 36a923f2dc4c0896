/*
 * Fetches the task list with the login token and app info list, turns each JSON object in the
 * response's data array into a TaskItemBean, and hands the result to a TaskListCallback. Network
 * failure, a non-zero code, an empty body and an empty array all end in onEmpty, so callers have
 * one path for no content.
 */
package com.pelraria.busniess.taskcenter.request;

import android.text.TextUtils;

import com.pelraria.business.ApiConfig;
import com.pelraria.business.app.info.AppSettings;
import com.pelraria.business.http.HttpCallback;
import com.pelraria.business.http.HttpClient;
import com.pelraria.busniess.taskcenter.bean.TaskItemBean;
import com.pelraria.busniess.taskcenter.callback.TaskListCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 任务列表
 */
public class TaskListLoader {

    public static void loadTaskList(TaskListCallback callback) {
        // Without a callback nothing could receive the result, so no request is sent.
        if (callback == null) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("lt", AppSettings.getLoginToken());
        params.put("appinfolist", AppSettings.getAppInfoList());

        HttpClient.postParams(ApiConfig.B, params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                List<TaskItemBean> items = new ArrayList<>();
                try {
                    if (!TextUtils.isEmpty(response)) {
                        JSONObject root = new JSONObject(response);
                        // Only code "0" is read; any other code leaves the list empty.
                        if ("0".equals(root.optString("code"))) {
                            JSONArray array = root.optJSONArray("data");
                            // A missing data array throws here, and the catch below then leads to
                            // onEmpty.
                            int count = array.length();
                            for (int i = 0; i < count; i++) {
                                TaskItemBean item = new TaskItemBean();
                                // An entry that is not an object makes obj null and throws, ending
                                // the loop; items parsed before it are still delivered.
                                JSONObject obj = array.optJSONObject(i);
                                item.setId(obj.optString("id"));
                                item.setTitle(obj.optString("title"));
                                item.setDes(obj.optString("des"));
                                item.setIcon(obj.optString("icon"));
                                item.setCoin(obj.optString("coin"));
                                item.setShowCoin(obj.optString("show_coin"));
                                item.setType(obj.optString("type"));
                                // optInt gives 0 for a missing number, so num 0 hides the count in
                                // the title and status 0 shows the go button.
                                item.setNum(obj.optInt("num"));
                                item.setStatus(obj.optInt("status"));
                                item.setFinish(obj.optInt("finish"));
                                item.setTime(obj.optInt("time"));
                                JSONArray configs = obj.optJSONArray("config");
                                // Config stays unset unless the array has at least one entry.
                                if (configs != null && configs.length()> 0) {
                                    List<String> configList = new ArrayList<>();
                                    for(int j = 0; j < configs.length(); j++) {
                                        configList.add(configs.optString(j));
                                    }
                                    item.setConfig(configList);
                                }
                                JSONObject extraObj = obj.optJSONObject("extra");
                                if (extraObj != null) {
                                    // TaskItemExtra is an inner class, so it is created through
                                    // the item it belongs to.
                                    TaskItemBean.TaskItemExtra extra = item.new TaskItemExtra();
                                    // Missing keys read as empty strings, both with and without
                                    // the explicit default.
                                    extra.setRelease(extraObj.optString("release", ""));
                                    extra.setAdvType(extraObj.optString("adv_type", ""));
                                    extra.setMaterielId(extraObj.optString("materiel_id", ""));
                                    extra.setUrl(extraObj.optString("url", ""));
                                    extra.setRecordTime(extraObj.optString("record_time"));
                                    extra.setGoWhere(extraObj.optString("go_where"));
                                    extra.setGetType(extraObj.optString("get_type"));
                                    item.setExtra(extra);
                                }
                                items.add(item);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Errors are logged and swallowed, so the size check below still picks the
                    // callback.
                    e.printStackTrace();
                }

                // For example, two parsed tasks give onLoaded with both; zero give onEmpty.
                if (items.size()> 0) {
                    callback.onLoaded(items);
                } else {
                    callback.onEmpty();
                }
            }

            @Override
            public void onFailure(String error) {
                // A failed request is reported the same way as an empty list.
                callback.onEmpty();
            }
        });
    }
}

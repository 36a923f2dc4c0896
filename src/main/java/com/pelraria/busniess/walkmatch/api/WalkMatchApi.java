/*
 * Sends the three walk-match requests (info, enlist and reward claim) as POST forms through
 * HttpClient and unwraps the server's JSON envelope before handing results to the caller's
 * HttpCallback. Each method puts the login token under lt and activity_type as text, then wraps
 * the caller's callback in its own. That wrapper treats code "0" as success. It passes the inner
 * data object on as a JSON string for info and enlist, or an empty string for a claim, and sends
 * any other code to onFailure with the server's message.
 */
package com.pelraria.busniess.walkmatch.api;

import android.text.TextUtils;

import com.pelraria.business.ApiConfig;
import com.pelraria.business.app.info.AppSettings;
import com.pelraria.business.http.HttpCallback;
import com.pelraria.business.http.HttpClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WalkMatchApi {

    /**
     * activityType travels as text, so 3 is sent as "3". A null callback still sends the request;
     * the wrapper then drops the result.
     */
    public static void fetchWalkMatch(int activityType, final HttpCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("lt", AppSettings.getLoginToken());
        map.put("activity_type", activityType + "");

        HttpClient.postParams(ApiConfig.WALK_MATCH_INFO, map, new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                if (callback != null) {
                    // A body that is not valid JSON goes to onFailure. Any other exception is
                    // printed and swallowed.
                    try {
                        // An empty or null body calls neither onSuccess nor onFailure, so the
                        // caller hears nothing back for that request.
                        if (!TextUtils.isEmpty(data)) {
                            JSONObject jsonObject = new JSONObject(data);
                            JSONObject object = jsonObject.optJSONObject("data");
                            // optString turns a numeric code into text, so both {"code":0} and
                            // {"code":"0"} pass. A success code whose "data" is missing or is not
                            // an object counts as a failure.
                            if (TextUtils.equals("0", jsonObject.optString("code")) && object != null) {
                                // The caller gets only the inner object re-serialized:
                                // {"code":"0","data":{"step":100}} yields {"step":100}. The
                                // caller's handler runs inside this try, so its own exceptions
                                // land in these catch blocks too.
                                callback.onSuccess(object.toString());
                            } else {
                                callback.onFailure(jsonObject.optString("message"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // The parser's message becomes the error text, so the caller sees parser
                        // wording instead of a server message.
                        callback.onFailure(e.getMessage());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        });
    }

    /**
     * time goes out as apply_period unchanged and is not checked here; WalkMatchPresenter returns
     * early when it is empty.
     */
    public static void enlistWalkMatch(int activityType, String time, final HttpCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("lt", AppSettings.getLoginToken());
        map.put("activity_type", activityType + "");
        map.put("apply_period", time);

        HttpClient.postParams(ApiConfig.WALK_MATCH_APPLY, map, new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                if (callback != null) {
                    try {
                        if (!TextUtils.isEmpty(data)) {
                            JSONObject jsonObject = new JSONObject(data);
                            JSONObject object = jsonObject.optJSONObject("data");
                            if (TextUtils.equals("0", jsonObject.optString("code")) && object != null) {
                                callback.onSuccess(object.toString());
                            } else {
                                // As in the other two calls, a non-zero code goes to onFailure
                                // with the server's "message". optString gives "" when that key is
                                // absent.
                                callback.onFailure(jsonObject.optString("message"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onFailure(e.getMessage());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        });
    }

    /**
     * Unlike the other two calls, success here needs only code "0". Any "data" in the reply is
     * ignored.
     */
    public static void claimReward(int activityType, final HttpCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("lt", AppSettings.getLoginToken());
        map.put("activity_type", activityType + "");

        HttpClient.postParams(ApiConfig.WALK_MATCH_SUBMIT, map, new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                if (callback != null) {
                    try {
                        if (!TextUtils.isEmpty(data)) {
                            JSONObject jsonObject = new JSONObject(data);
                            if (TextUtils.equals("0", jsonObject.optString("code"))) {
                                // The empty string only signals success; WalkMatchPresenter's
                                // claim handler does not read it.
                                callback.onSuccess("");
                            } else {
                                callback.onFailure(jsonObject.optString("message"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onFailure(e.getMessage());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        });
    }
}

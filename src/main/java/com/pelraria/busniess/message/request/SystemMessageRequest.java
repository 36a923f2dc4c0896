/*
 * Posts the login token to the system message endpoint and turns the raw reply into a list of
 * message beans for a ResultListener. An empty body, a null parse result, a code other than "0" or
 * a transport failure all end in onFailure. Only code "0" reaches onSuccess, and the list it
 * passes may itself be null or empty.
 */
package com.pelraria.busniess.message.request;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.pelraria.business.ApiConfig;
import com.pelraria.business.app.info.AppSettings;
import com.pelraria.business.http.HttpCallback;
import com.pelraria.business.http.HttpClient;
import com.pelraria.busniess.message.bean.SystemMessageBean;
import com.pelraria.lib.common.b.GsonUtils;
import com.pelraria.lib.common.network.bean.ResopnseBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SystemMessageRequest {

    public interface ResultListener {
        void onSuccess(List<SystemMessageBean> result);

        void onFailure();
    }

    public void requestSystemMessages(final ResultListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("lt", AppSettings.getLoginToken());
        HttpClient.postParams(ApiConfig.SYSTEM_MESSAGE_URL, params, new HttpCallback() {
            @Override
            public void onSuccess(String bean) {
                if (TextUtils.isEmpty(bean)) {
                    // Every listener call is null-checked, so with a null listener the request
                    // still runs and its result is dropped.
                    if (listener != null) {
                        listener.onFailure();
                    }
                } else {
                    // The TypeToken keeps the full generic type at runtime so Gson can build the
                    // nested list of beans; the cast to the generic type is unchecked.
                    ResopnseBean<List<SystemMessageBean>> responseBean = (ResopnseBean<List<SystemMessageBean>>) GsonUtils.fromJson(bean, new TypeToken<ResopnseBean<List<SystemMessageBean>>>() {
                    }.getType());
                    if (responseBean != null && "0".equals(responseBean.getCode())) {
                        List<SystemMessageBean> result = responseBean.getData();
                        if (listener != null) {
                            listener.onSuccess(result);
                        }
                    } else {
                        if (listener != null) {
                            listener.onFailure();
                        }
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                if (listener != null) {
                    listener.onFailure();
                }
            }
        });
    }
}

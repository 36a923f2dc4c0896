/*
 * Connects WalkMatchApi to a WalkMatchView. Each public method starts one request and, when the
 * API reports back, calls the matching success or error method on the view given to the
 * constructor. On success, non-empty JSON is parsed with GsonUtils into WalkMatchBean or
 * EnlistWalkMatchBean, and an empty string reaches the view as null.
 */
package com.pelraria.busniess.walkmatch.presenter;

import android.text.TextUtils;

import com.pelraria.business.http.HttpCallback;
import com.pelraria.busniess.walkmatch.WalkMatchContract;
import com.pelraria.busniess.walkmatch.api.WalkMatchApi;
import com.pelraria.busniess.walkmatch.bean.EnlistWalkMatchBean;
import com.pelraria.busniess.walkmatch.bean.WalkMatchBean;
import com.pelraria.lib.common.b.GsonUtils;

public class WalkMatchPresenter {
    /**
     * Set once in the constructor and never cleared; every callback below calls it without a null
     * check.
     */
    private WalkMatchContract.WalkMatchView view;

    public WalkMatchPresenter(WalkMatchContract.WalkMatchView view) {
        this.view = view;
    }

    public void loadWalkMatch(int activityType) {
        WalkMatchApi.fetchWalkMatch(activityType, new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                if (!TextUtils.isEmpty(data)) {
                    // The bean comes straight from GsonUtils with no further checks, so its fields
                    // may still hold defaults.
                    view.onLoadSuccess(GsonUtils.fromJson(data, WalkMatchBean.class));
                } else {
                    view.onLoadSuccess(null);
                }
            }

            @Override
            public void onFailure(String error) {
                view.onLoadError(error);
            }
        });
    }

    public void enlistWalkMatch(int activityType, String time) {
        // An empty or null time returns without a request or any view callback, so the view gets
        // no reply in that case.
        if (TextUtils.isEmpty(time)) {
            return;
        }
        WalkMatchApi.enlistWalkMatch(activityType, time, new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                if (!TextUtils.isEmpty(data)) {
                    view.onEnlistSuccess(GsonUtils.fromJson(data, EnlistWalkMatchBean.class));
                } else {
                    view.onEnlistSuccess(null);
                }
            }

            @Override
            public void onFailure(String error) {
                view.onEnlistError(error);
            }
        });
    }

    public void claimReward(int activityType) {
        WalkMatchApi.claimReward(activityType, new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                // data is ignored here; WalkMatchApi.claimReward passes an empty string on
                // success.
                view.onSubmitSuccess();
            }

            @Override
            public void onFailure(String error) {
                view.onSubmitError(error);
            }
        });
    }
}

/*
 * Sits between a view listener and the system message request: loadMessages starts a request, and
 * the result listener sends it on as onLoaded, onEmpty or onError. hasData records whether a
 * non-empty list has ever arrived, so a later empty or failed load is reported as an error that
 * keeps the old data rather than as an empty state.
 */
package com.pelraria.busniess.message.presenter;

import android.content.Context;

import com.pelraria.busniess.message.bean.SystemMessageBean;
import com.pelraria.busniess.message.contract.MessageCallbacks;
import com.pelraria.busniess.message.request.SystemMessageRequest;

import java.util.List;

public class MessagePresenter {

    private Context context;
    private SystemMessageRequest requester;
    private MessageCallbacks.Listener callback;
    private boolean hasData;

    public MessagePresenter(Context context, MessageCallbacks.Listener callback) {
        this.context = context;
        this.callback = callback;
        requester = new SystemMessageRequest();
    }

    public void loadMessages() {
        requester.requestSystemMessages(requestListener);
    }

    private SystemMessageRequest.ResultListener requestListener = new SystemMessageRequest.ResultListener() {
        @Override
        public void onSuccess(List<SystemMessageBean> result) {
            if (result != null && result.size() > 0) {
                hasData = true;
                callback.onLoaded(result);
            } else {
                // Example: a first load that returns an empty list gives onEmpty; after one
                // successful load, an empty list gives onError(true).
                if (!hasData) {
                    callback.onEmpty();
                } else {
                    callback.onError(hasData);
                }
            }
        }

        @Override
        public void onFailure() {
            callback.onError(hasData);
        }
    };

}

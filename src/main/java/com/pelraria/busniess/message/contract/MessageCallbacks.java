/*
 * Defines the listener through which the message presenter reports loaded messages, an empty
 * result or a failure.
 */
package com.pelraria.busniess.message.contract;

import com.pelraria.busniess.message.bean.SystemMessageBean;

import java.util.List;

public class MessageCallbacks {

    public interface Listener {

        void onLoaded(List<SystemMessageBean> messages);

        void onEmpty();

        void onError(boolean haveOldData);

    }

}

/*
 * Defines the callbacks a walk-match screen implements: one success and one error method each for
 * load, enlist and submit. WalkMatchPresenter calls them from its request callbacks.
 */
package com.pelraria.busniess.walkmatch;

import com.pelraria.busniess.walkmatch.bean.EnlistWalkMatchBean;
import com.pelraria.busniess.walkmatch.bean.WalkMatchBean;

public interface WalkMatchContract {
    interface WalkMatchView {
        void onLoadSuccess(WalkMatchBean bean);

        void onEnlistSuccess(EnlistWalkMatchBean bean);

        void onSubmitSuccess();

        void onLoadError(String error);

        void onEnlistError(String error);

        void onSubmitError(String error);
    }
}

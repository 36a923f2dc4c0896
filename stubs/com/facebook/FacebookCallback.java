// Stand-in for the Facebook SDK's com.facebook.FacebookCallback (the share SDK is not rebuilt).
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}

/*
 * Hands its launching intent to NotificationClickHandler and finishes inside onCreate, so the
 * activity never stays on screen; any navigation is left to the handler.
 */
package com.pelraria.common.view.activity;

import android.app.Activity;
import android.os.Bundle;

import com.pelraria.common.util.NotificationClickHandler;

/**
 * Invisible target of a notification tap: routes it and closes.
 */
public class EmptyLaunchActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NotificationClickHandler.handleNotificationIntent(this, getIntent());
        finish();
    }
}

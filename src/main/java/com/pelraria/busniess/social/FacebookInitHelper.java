/*
 * Wraps the single FacebookSdk.sdkInitialize call so the SDK is started from one place with the
 * caller's context.
 */
package com.pelraria.busniess.social;

import android.content.Context;

import com.facebook.FacebookSdk;

/**
 * Starts the Facebook SDK once privacy has been agreed, before Facebook login is used.
 */
public class FacebookInitHelper {

    public static void initialize(Context context) {
        FacebookSdk.sdkInitialize(context);
    }
}

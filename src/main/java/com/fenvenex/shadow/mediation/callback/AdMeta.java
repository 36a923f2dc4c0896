/*
 * Exposes an ad's expiry time as a long and its extra data as a JSON object.
 */
package com.fenvenex.shadow.mediation.callback;

import org.json.JSONObject;

public interface AdMeta {

    long getExpireTime();

    JSONObject getExtras();
}

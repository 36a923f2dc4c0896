/*
 * One shared instance asks the geo service for the city and caches the answer in PrefsStore2 under
 * a fixed key; getCity only reads that cache, so it gives the last known city, or "" until a
 * request has succeeded. requestLocation builds the request from the common parameters plus an
 * optional last known position found by getLastLocation.
 */
package com.xm.xmcommon.business.location;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

import com.xm.xmcommon.SdkParams;
import com.xm.xmcommon.business.http.HttpCallback;
import com.xm.xmcommon.business.http.HttpClient;
import com.xm.xmcommon.business.http.HttpRequest;
import com.xm.xmcommon.business.storage.PrefsStore2;
import com.xm.xmcommon.urls.ApiUrls;

import org.json.JSONObject;

import java.util.Map;

/**
 * Finds the user's city: the last known position (when location is granted) is sent to the geo
 * service, which also places a request without one by its address; the city it answers is kept.
 */
public class LocationHelper {
    private static final LocationHelper instance = new LocationHelper();

    public static LocationHelper getInstance() {
        return instance;
    }

    public void requestLocation(Activity activity) {
        // A fresh map, so adding lat and lng affects only this request.
        Map<String, String> params = SdkParams.buildCommonParams();
        Location location = getLastLocation(activity.getApplicationContext());
        // Without a position the request still goes out, just without coordinates.
        if (location != null) {
            params.put("lat", String.valueOf(location.getLatitude()));
            params.put("lng", String.valueOf(location.getLongitude()));
        }
        // A GET with no retry count set.
        HttpClient.execute(new HttpRequest.Builder().setUrl(ApiUrls.getGeoUrl()).setParams(params).get().build(), new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    JSONObject data = json.optJSONObject("data");
                    // The city is taken from a "data" object when the answer has one, else from
                    // the top level: {"data":{"city":"A"}} and {"city":"A"} both give "A".
                    String city = (data != null ? data : json).optString("city");
                    // optString yields "" for a missing city, and the stored city is then kept.
                    if (!city.isEmpty()) {
                        PrefsStore2.getInstance().putString("key_city", city);
                    }
                } catch (Exception e) {
                    // A body that is not JSON is printed and ignored, leaving the cache as it was.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }

    public String getCity() {
        return PrefsStore2.getInstance().getString("key_city", "");
    }

    private static Location getLastLocation(Context context) {
        // Either fine or coarse permission is enough; with neither, no provider is asked.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // Only enabled providers, in the manager's order; the first one with any cached fix
            // wins, whatever its age or accuracy.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    return location;
                }
            }
        } catch (SecurityException e) {
            // Permission can be revoked between the check and the read, which raises
            // SecurityException.
            e.printStackTrace();
        }
        return null;
    }
}

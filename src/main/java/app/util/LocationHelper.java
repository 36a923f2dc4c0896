package app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.fenvenex.shadow.base.AppEnvironment;
import com.fenvenex.shadow.base.DelegatingEnvironment;

/**
 * Location is served from three layers: memory, prefs keys xm_lat/xm_lng/xm_lbsTime, and a
 * one-shot update whose result only reaches prefs.
 */
public class LocationHelper {

    /** Time after which a pending location request is cancelled. */
    private static final int HANDLER_TIMEOUT = 30000;

    /** Interval before next lookup attempt. */
    private static final int LOOKUP_TIMEOUT = 60000;

    /** Last updated location timestamp. */
    private static long cachedLocationTime = -1;

    /** Cached location values. */
    private static LatLng cachedLatLng = null;

    /** Cached values validity time. */
    private static long cacheValidityMs = 1000 * 60 * 30;

    /** Handler to post runnables to. */
    private static Handler handler = new Handler(Looper.getMainLooper());

    private static AppEnvironment mConfigEnv = DelegatingEnvironment.getInstance();

    /** Timestamp of last location lookup attempt. */
    private static long lastLookupTime = -1;

    /** Last known location. */
    private static Location lastLocation;

    /** Variable used to drop update requests if one is already in action. */
    private static boolean updatingLocation;

    /**
     * Returns user geopositioning information.
     *
     * @param context the context
     */
    public static LatLng getLatLng(Context context) {
        // Falls back to prefs when memory is empty or older than 30 minutes; only when prefs are
        // missing or stale too is a fetch started. A fetch returns the last known fix or null
        // right away.
        if (cachedLatLng == null || isLocationStale(context)) {
            // Try to read saved values
            cachedLatLng = readSavedLatLng(context);
            // Read alongside the coordinates so the staleness check applies to the saved pair; -1
            // means never saved.
            cachedLocationTime = PrefsUtil.getLong3(context, "xm_lbsTime",-1);
            if (cachedLatLng == null || isLocationStale(context)) {
                // Everything is outdated, trigger a fetch request
                return fetchLatLng(context);
            }
        }

        return cachedLatLng;
    }

    private static boolean isLocationStale(Context context) {
        // Saved at time t, a value goes stale once now − t exceeds 1,800,000 ms.
        return cachedLocationTime == -1
                || System.currentTimeMillis() - cachedLocationTime > cacheValidityMs;
    }

    /**
     * Returns stored location.
     *
     * @param context the context
     */
    private static LatLng readSavedLatLng(Context context) {
        float savedLat = PrefsUtil.getFloat2(context, "xm_lat",-1f);
        float savedLng = PrefsUtil.getFloat2(context, "xm_lng",-1f);

        // -1 marks a missing value, so a real coordinate of exactly -1 is read as missing too.
        if (savedLat != -1 && savedLng != -1) {
            return new LatLng(savedLat, savedLng);
        }

        return null;
    }

    /**
     * Returns last known location and starts async location fetch.
     *
     * @param context the context
     */
    private static LatLng fetchLatLng(Context context) {
        // No lookup and no update request unless at least one of the two location checks returns
        // 0.
        if (mConfigEnv.indexOfKey(context, "android.permission.ACCESS_FINE_LOCATION") != 0 && mConfigEnv.indexOfKey(context,
                "android.permission.ACCESS_COARSE_LOCATION") != 0) {
            return null;
        }


        final LocationManager lm =
                (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return null;
        }

        try {
            LatLng latLng = null;
            Location location = getBestLastLocation(lm);

            // If there is a valid last known location, save it and return it
            if (location != null && isValidLocation(location)) {
                saveLocation(context, location);
                latLng = new LatLng((float) location.getLatitude(), (float) location.getLongitude());
            }
            // Start location update request
            if (Looper.myLooper() != Looper.getMainLooper()) {
                // Updating location from different thread, post it to handler
                final Context finalContext = context;
                // The request runs on the main thread, so updatingLocation, the listener and the
                // timeout are touched only there.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        requestSingleUpdate(finalContext, lm);
                    }
                });
            } else {
                // Can start request location right now!
                requestSingleUpdate(context, lm);
            }

            return latLng;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Returns timestamp of last location fetch.
     *
     * @param context the context
     */
    public static long getCachedLocationTime(Context context) {
        return cachedLocationTime;
    }

    /**
     * Returns true if it time to check location.
     */
    private static boolean isLookupDue() {
        // Real lookups run at most once per 60,000 ms; calls in between get the previous
        // lastLocation.
        return lastLookupTime == -1 || System.currentTimeMillis() - lastLookupTime > LOOKUP_TIMEOUT;
    }

    /**
     * Returns last known location.
     *
     * @param lm the Location Manager
     * @param locationProviderName name of requested location provider
     */
    private static Location getLastKnownLocation(LocationManager lm, String locationProviderName) {
        try {
            return lm.getLastKnownLocation(locationProviderName);
        } catch (Throwable ignore) {
            return null;
        }
    }

    /**
     * Returns name of best available location provider.
     *
     * @param lm the Location Manager
     */
    private static String pickProvider(LocationManager lm) {
        // In network-only mode GPS and passive are never tried; null here means no request is
        // started.
        boolean networkOnly = DelegatingEnvironment.getInstance().getCallback().isNetworkLocationOnly();
        if (networkOnly) {
            if (lm.isProviderEnabled("network")) {
                return "network";
            } else {
                return null;
            }
        } else if (lm.isProviderEnabled("gps")) {
            return "gps";
        } else if (lm.isProviderEnabled("network")) {
            return "network";
        } else {
            return lm.isProviderEnabled("passive") ? "passive" : null;
        }
    }

    /**
     * Returns latest known location from one of the devices providers.
     *
     * @param lm the Location Manager
     */
    private static Location getBestLastLocation(LocationManager lm) {
        if (!isLookupDue()) {
            return lastLocation;
        }
        lastLookupTime = System.currentTimeMillis();
        // First non-null provider wins in the order gps, network, passive, even if a later one has
        // a newer fix. A null result keeps the previous lastLocation.
        Location location = getLastKnownLocation(lm, "gps");
        if (location == null) {
            location = getLastKnownLocation(lm, "network");
        }

        if (location == null) {
            location = getLastKnownLocation(lm, "passive");
        }

        if (location != null) {
            lastLocation = location;
        }

        return lastLocation;
    }

    /**
     * Starts location update request.
     *
     * @param context the context
     * @param lm the Location Manager
     */
    private static void requestSingleUpdate(final Context context, final LocationManager lm) {
        // Drop duplicate or invalid request
        if (updatingLocation || context == null || lm == null) return;

        // The listener saves a valid fix and unregisters itself, which also clears
        // updatingLocation for the next request.
        final LocationListener locationListener = new LocationListener() {
            public void onLocationChanged(Location location) {
                // Handle result
                if (location != null && isValidLocation(location)) {
                    saveLocation(context, location);
                }

                // Remove update callback
                stopListening(lm, this);
            }

            public void onStatusChanged(String provider, int status, Bundle extras) {}

            public void onProviderEnabled(String provider) {}

            public void onProviderDisabled(String provider) {}
        };

        try {
            String provider = pickProvider(lm);
            // Permission is checked again because this may run later, after a post to the main
            // thread.
            if (!TextUtils.isEmpty(provider) && (DelegatingEnvironment.getInstance().indexOfKey(context, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED
                    || DelegatingEnvironment.getInstance().indexOfKey(context, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED)) {
                // Start listening for location update
                updatingLocation = true;
                // The flag is already set, so further calls are dropped until the result, the
                // timeout or an error clears it.
                lm.requestSingleUpdate(provider, locationListener, Looper.getMainLooper());

                // Set up a timer to stop listening if nothing happens
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        stopListening(lm, locationListener);
                    }
                }, HANDLER_TIMEOUT);
            }
        } catch (Throwable ignored) {
            // Clears the flag so a later call can retry after any failure.
            stopListening(lm, locationListener);
        }
    }

    /**
     * Stops location update request.
     *
     * @param lm the Location Manager
     * @param locationListener registered listener to remove
     */
    private static void stopListening(LocationManager lm, LocationListener locationListener) {
        // Cleared before removal so an error while removing can't leave requests blocked.
        updatingLocation = false;
        if (lm != null && locationListener != null) {
            try {
                lm.removeUpdates(locationListener);
            } catch (Throwable ignore) {
                // Ignore errors
            }
        }
    }

    /**
     * Saves Location to internal cache values.
     *
     * @param context the context
     * @param location Location object to save
     */
    private static void saveLocation(Context context, Location location) {
        if (isValidLocation(location)) {
            PrefsUtil.putFloat2(context, "xm_lat", (float) location.getLatitude());
            PrefsUtil.putFloat2(context, "xm_lng", (float) location.getLongitude());
            PrefsUtil.putLong3(context, "xm_lbsTime", System.currentTimeMillis());
        }
    }

    /** Returns true if the location has non-zero coordinates. */
    private static boolean isValidLocation(Location location) {
        // A point with either coordinate exactly 0.0 is rejected, not only (0, 0).
        return (location.getLatitude() != 0.0) && (location.getLongitude() != 0.0);
    }
}

/*
 * Starts the SDK environment, grants fine location, gives the GPS provider a last known place and
 * asks LocationHelper for the location. It then waits for the city to change.
 */
package com.xm.xmcommon.business.location;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.xm.xmcommon.SdkEnv;
import com.xm.xmcommon.business.storage.PrefsStore2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ServerEnv;

/** The phone's place, sent to the geo service, gives the city the SDK's requests carry. */
@RunWith(RobolectricTestRunner.class)
public class LocationHelperTest {
    @After
    public void stopServer() throws Exception {
        ServerEnv.stop();
    }

    @Test
    public void thePhonesPlaceGivesTheCity() throws Exception {
        SdkEnv.start();
        Application app = RuntimeEnvironment.getApplication();
        // Granted so that reading the location is permitted in the shadowed app.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager places = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(40.1);
        here.setLongitude(-75.2);
        shadowOf(places).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The last known GPS place, latitude 40.1 and longitude -75.2, is the place the helper is
        // expected to send.
        shadowOf(places).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // An empty stored city means any city seen later was set by this request.
        PrefsStore2.getInstance().putString("key_city", "");
        // as WelcomeActivity asks once the permissions are answered
        LocationHelper.getInstance().requestLocation(Robolectric.buildActivity(Activity.class).setup().get());
        // Fails with ServerEnv.waitFor's timeout unless the city becomes "Springfield", the name
        // the test expects the geo answer to carry.
        ServerEnv.waitFor(() -> "Springfield".equals(LocationHelper.getInstance().getCity()));
    }
}

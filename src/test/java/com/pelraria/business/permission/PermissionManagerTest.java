/*
 * Checks that PermissionManager hands each permission answer to the caller's callback. The first
 * answer comes through the helper fragment it adds under the tag "permission_request", and the
 * second comes for a permission already held. The callback appends each answer to a shared
 * StringBuilder, so the final string records the answers in order.
 */
package com.pelraria.business.permission;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PermissionManagerTest {

    /**
     * Records each callback call in order; one denial followed by one grant yields
     * "denied;granted;".
     */
    private final StringBuilder answers = new StringBuilder();
    private final PermissionCallback callback = new PermissionCallback() {
        @Override
        public void onGranted() {
            answers.append("granted;");
        }

        @Override
        public void onDenied() {
            answers.append("denied;");
        }
    };

    @Test
    public void answerReachesTheCallback() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] calendar = {Manifest.permission.READ_CALENDAR};

        PermissionManager.getInstance().requestPermissions(activity, calendar, callback);
        // Runs the pending fragment transaction so findFragmentByTag can see the request fragment
        // that requestPermissions added.
        activity.getFragmentManager().executePendingTransactions();
        Fragment request = activity.getFragmentManager().findFragmentByTag("permission_request");
        // Answers the fragment directly with request code 1001 and a denial, the same way the
        // system would after the user refused.
        request.onRequestPermissionsResult(1001, calendar, new int[]{PackageManager.PERMISSION_DENIED});

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR);
        // The second request is made after the grant, so it is expected to be answered as granted.
        PermissionManager.getInstance().requestPermissions(activity, calendar, callback);

        assertEquals("denied;granted;", answers.toString());
        assertEquals(3, PermissionUtil.getDeniedPermissions(activity).size());
    }
}

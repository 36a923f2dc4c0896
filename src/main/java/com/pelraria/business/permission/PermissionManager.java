/*
 * Singleton that answers at once when every permission is already held, and otherwise adds a
 * headless RequestFragment that carries the permissions and callback. The fragment asks the system
 * in onCreate, turns the result into onGranted or onDenied, and then removes itself. It uses the
 * platform android.app.Fragment, reached through activity.getFragmentManager.
 */
package com.pelraria.business.permission;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;

/**
 * Asks for permissions on any activity and hands the answer to a callback. The answer comes to
 * a headless fragment, since the activities do not forward their permission results.
 */
public class PermissionManager {

    private static final String TAG = "permission_request";
    private static final int REQUEST_CODE = 1001;
    private static final PermissionManager instance = new PermissionManager();

    public static PermissionManager getInstance() {
        return instance;
    }

    public void requestPermissions(Activity activity, String[] permissions, PermissionCallback callback) {
        // When all permissions are held, onGranted runs synchronously on the caller's thread
        // before this method returns.
        if (PermissionUtil.hasPermissions(activity, permissions)) {
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }
        FragmentManager fm = activity.getFragmentManager();
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions;
        // The fields are set directly instead of through arguments, so they last only as long as
        // this fragment instance; a fragment the system recreates gets nulls.
        fragment.callback = callback;
        // commitAllowingStateLoss lets the request go out even after the activity has saved its
        // state.
        fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    public static class RequestFragment extends Fragment {

        String[] permissions;
        PermissionCallback callback;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                // recreated by the system without a request: nothing to ask
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            // Starts false for an empty result, which the system reports when the request is
            // interrupted, so that case counts as denied.
            boolean granted = grantResults.length > 0;
            // A single denied permission makes the whole request denied.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            if (callback != null) {
                if (granted) {
                    callback.onGranted();
                } else {
                    callback.onDenied();
                }
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}

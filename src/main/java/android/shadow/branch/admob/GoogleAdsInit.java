/*
 * Starts the Google Mobile Ads SDK with an empty completion listener, then installs a request
 * configuration that marks one device id as a test device. Ad requests made after this call carry
 * that setting.
 */
package android.shadow.branch.admob;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Arrays;
import java.util.List;

public class GoogleAdsInit {
    public static void init(Context context) {
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        List<String> testDeviceIds = Arrays.asList("453E8CA1F8322D226AB2CE7E671E78EC");
        // A fresh Builder is used, so every request setting other than the test device list is
        // left at its builder default in the installed configuration.
        RequestConfiguration configuration = new RequestConfiguration.Builder()
                .setTestDeviceIds(testDeviceIds)
                .build();
        MobileAds.setRequestConfiguration(configuration);
    }
}

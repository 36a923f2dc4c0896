// Stand-in for the phone makers' OAID services (vendor SDKs that are not served): no vendor
// service is present here, so the supplier reports itself unsupported and CommonParams keeps the
// stored OAID.
package com.fenvenex.xm.deviceid;

import android.content.Context;

public class DeviceIdSuppliers {
    public static DeviceIdSupplier create(Context context) {
        return new DeviceIdSupplier() {
            @Override
            public boolean isSupported() {
                return false;
            }

            @Override
            public void requestOaid(DeviceIdCallback callback) {
                callback.onFailure(new UnsupportedOperationException("no OAID service"));
            }
        };
    }
}

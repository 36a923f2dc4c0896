/*
 * Fetches the device advertising ID from the Google Play services identifier service through a raw
 * binder call, caches it in PrefsStore2 and notifies registered DoneListeners.
 * refreshAdvertisingId returns at once when an ID is already cached. Otherwise it runs
 * queryAdvertisingInfo on a ThreadPool thread, which binds the service, waits for the binder
 * through AdIdServiceConnection, reads through AdIdServiceProxy and then unbinds. getAdvertisingId
 * reads the same preference key that the refresh writes, so it yields null until a refresh has
 * succeeded.
 */
package com.xm.xmcommon.business.advertising;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.xm.xmcommon.api.DoneListener;
import com.xm.xmcommon.business.storage.PrefsStore2;
import com.xm.xmcommon.registry.ListenerRegistry;
import com.xm.xmcommon.util.StringUtil;
import com.xm.xmcommon.util.ThreadPool;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 广告ID获取工具类
 */
public class AdvertisingIdHelper {
    /**
     * Listeners are called on the pool thread, not the main thread, and only when a non-empty ID
     * was newly stored; a failed or empty query stores nothing and calls nobody.
     */
    public static void refreshAdvertisingId(final Context context){
        if (!StringUtil.isEmptyOrNull(getAdvertisingId())){
            return;
        }
        ThreadPool.execute2(new Runnable() {
            @Override
            public void run() {
                // Runs off the caller's thread because queryAdvertisingInfo blocks while it waits
                // for the service binder.
                AdIdInfo info = queryAdvertisingInfo(context);
                if (info != null){
                    String adId = info.getAdvertisingId();
                    if (!StringUtil.isEmptyOrNull(adId)){
                        //缓存
                        PrefsStore2.getInstance().putString("key_google_advertising_id",adId);
                        //回调结果
                        final List<DoneListener> listeners = ListenerRegistry.getInstance().getCallbacks();
                        // The registry's list may be null and may hold null entries; both cases
                        // are skipped.
                        if(listeners!=null){
                            for (DoneListener one : listeners){
                                if(one!=null)
                                    one.onDone();
                            }
                        }
                    }
                }
            }
        });
    }

    public static String getAdvertisingId(){
        return PrefsStore2.getInstance().getString("key_google_advertising_id",null);
    }

    /**
     * Query about ad id info
     */
    private  static AdIdInfo queryAdvertisingInfo(Context context) {
        // Returns null when the Play Store package is missing (getPackageInfo throws and the outer
        // catch takes it), when binding is refused, or when a binder call fails; every path after
        // a successful bind unbinds in the finally block.
        try {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            AdIdServiceConnection connection = new AdIdServiceConnection();
            Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
            intent.setPackage("com.google.android.gms");
            // A true result only means a connection is pending; onServiceConnected later delivers
            // the binder on the main thread, so takeBinder must not be called from the main
            // thread.
            if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                try {
                    AdIdServiceProxy proxy = new AdIdServiceProxy(connection.takeBinder());
                    // Both proxy calls use the same binder before the finally block unbinds it.
                    return new AdIdInfo(proxy.getAdvertisingId(), proxy.getAdTrackingLimited(true));
                } catch (Exception eTakeBinder) {
                    eTakeBinder.printStackTrace();
                } finally {
                    context.unbindService(connection);
                }
            }
        } catch (Throwable e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Ad id info class
     */
    private final static class AdIdInfo {
        private String advertisingId;
        private boolean limitAdTracking;
        AdIdInfo(String advertisingId, boolean limitAdTracking) {
            this.advertisingId = advertisingId;
            this.limitAdTracking = limitAdTracking;
        }
        public String getAdvertisingId() {
            return advertisingId;
        }
    }

    /**
     * Ad id service proxy class
     * 
     */
    private final static class AdIdServiceProxy implements IInterface {
        private IBinder remote;
        public AdIdServiceProxy(IBinder remote) {
            this.remote = remote;
        }
        @Override
        public IBinder asBinder() {
            return this.remote;
        }

        public String getAdvertisingId() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            String id = "";
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                // Transaction code 1 sends only the interface token and answers with a string,
                // read after readException, which rethrows a remote error as an exception.
                remote.transact(1, data, reply, 0);
                reply.readException();
                id = reply.readString();
            } finally {
                // Both parcels come from a pool and are recycled here whether the call succeeded
                // or threw.
                reply.recycle();
                data.recycle();
            }
            return id;
        }

        public boolean getAdTrackingLimited(boolean flag) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            boolean isSuccess = false;
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                // The boolean argument travels as an int, 1 for true and 0 for false; the reply
                // int is mapped back the same way, and any non-zero value gives true.
                data.writeInt(flag ? 1 : 0);
                remote.transact(2, data, reply, 0);
                reply.readException();
                isSuccess = 0 != reply.readInt();
            } finally {
                reply.recycle();
                data.recycle();
            }
            return isSuccess;
        }
    }

    /**
     * Ad id service connection
     * 
     */
    private final static class AdIdServiceConnection implements ServiceConnection {
        /**
         * Guards takeBinder so the single binder is taken at most once; a second call throws
         * IllegalStateException.
         */
        boolean consumed = false;
        /**
         * Capacity 1 holds the one binder handed from onServiceConnected to the waiting
         * takeBinder.
         */
        private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<IBinder>(1);
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // put blocks while the queue is full, for example when a second connect arrives
                // before the first binder was taken.
                binderQueue.put(service);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
        public IBinder takeBinder() throws InterruptedException {
            if (consumed) {
                throw new IllegalStateException();
            }
            consumed = true;
            // Blocks with no timeout until onServiceConnected has put the binder.
            return binderQueue.take();
        }
    }
}

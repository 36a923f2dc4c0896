package com.pelraria.common.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.pelraria.business.app.event.Event;
import com.pelraria.business.app.event2.AppEventManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

@RunWith(RobolectricTestRunner.class)
public class NetChangeReceiverTest {

    @Test
    public void networkChangePostsEventOne() {
        final List<Integer> codes = new ArrayList<>();
        Observer observer = (o, arg) -> codes.add(((Event) arg).getCode());
        AppEventManager.getInstance().addObserver(observer);
        NetChangeReceiver.register(RuntimeEnvironment.getApplication());

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        AppEventManager.getInstance().deleteObserver(observer);
        assertEquals(1, (int) codes.get(codes.size() - 1));
    }
}

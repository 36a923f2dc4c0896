/*
 * Starts the stub server, empties its request log and resets the install state's started flag
 * before calling SdkInitializer.start; logged then searches that log.
 */
package com.xm.xmcommon;

import com.pelraria.busniess.init.SdkInitializer;
import com.xm.xmcommon.core.InstallState;

import java.lang.reflect.Field;

import stubserver.ServerEnv;
import stubserver.StubServer;

/**
 * The stand-in server up and the common SDK started as after the privacy agreement
 * (SdkInitializer.start). The SDK starts once per process, and an earlier test may have started
 * it with other hosts, so it is started afresh.
 */
public final class SdkEnv {
    public static void start() throws Exception {
        ServerEnv.start();
        // Cleared so logged() sees only this test's requests.
        StubServer.log.clear();
        Field started = InstallState.class.getDeclaredField("started");
        started.setAccessible(true);
        started.set(null, false);
        SdkInitializer.start();
    }

    /** Whether the stand-in server took a request to the path whose body holds the text. */
    public static boolean logged(String path, String text) {
        for (String entry : StubServer.log) {
            // The trailing space makes the path match exactly: "/apppubliclogs" does not match an
            // entry for "/apppubliclogs_act/activity2".
            if (entry.startsWith(path + " ") && entry.contains(text)) {
                return true;
            }
        }
        return false;
    }

    private SdkEnv() {
    }
}

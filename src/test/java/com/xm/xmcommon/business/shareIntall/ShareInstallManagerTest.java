/*
 * Saves share-install data, then feeds the same invited login answer to
 * BaseLoginRequest.saveLoginInfo twice. It then counts the share-install uploads in the stub
 * server's log.
 */
package com.xm.xmcommon.business.shareIntall;

import static org.junit.Assert.assertEquals;

import com.pelraria.business.app.event.Event;
import com.pelraria.busniess.login.bean.LoginResponseInfo;
import com.pelraria.busniess.login.request.BaseLoginRequest;
import com.pelraria.lib.common.b.GsonUtils;
import com.xm.xmcommon.SdkEnv;
import com.xm.xmcommon.core.InstallState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ServerEnv;
import stubserver.StubServer;

/** After a login the server says was invited, the saved share-install data is uploaded, once. */
@RunWith(RobolectricTestRunner.class)
public class ShareInstallManagerTest {
    @After
    public void stopServer() throws Exception {
        ServerEnv.stop();
    }

    @Test
    public void anInvitedLoginUploadsTheShareInstallOnce() throws Exception {
        SdkEnv.start();
        // install data from a share link, as InstallReporter keeps it
        ShareInstallManager.saveInfo(GsonUtils.fromJson("{\"qqid\":\"invite-qid\",\"installbatchid\":\"b7\"}", XMShareInstallInfo.class));
        // have_invited "1" marks the login as invited, and the saved qqid is what the upload and
        // the clean qid are checked for.
        LoginResponseInfo answer = GsonUtils.fromJson("{\"code\":\"0\",\"data\":{\"have_invited\":\"1\",\"login_token\":\"t1\","
                + "\"userinfo\":{\"accid\":\"77\",\"info\":[]}}}", LoginResponseInfo.class);
        Event event = new Event();
        event.setCode(8);
        new BaseLoginRequest().saveLoginInfo(RuntimeEnvironment.getApplication(), answer, 0, event);
        // The install state's clean qid becoming the saved one is taken as the sign that the first
        // login was handled.
        ServerEnv.waitFor(() -> "invite-qid".equals(InstallState.getCleanQid()));
        new BaseLoginRequest().saveLoginInfo(RuntimeEnvironment.getApplication(), answer, 0, event);
        // Gives any second upload time to reach the stub server before counting.
        ServerEnv.settle();
        // Expects exactly one request to that path with the saved qqid: the second login must not
        // upload again.
        assertEquals(1, StubServer.log.stream().filter(entry -> entry.startsWith("/apppubliclogs/shareinstall ")
                && entry.contains("qqid=invite-qid")).count());
    }
}

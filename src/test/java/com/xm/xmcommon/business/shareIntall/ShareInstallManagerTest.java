package com.xm.xmcommon.business.shareIntall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.Gson;
import com.xm.xmcommon.CommonConfig;
import com.xm.xmcommon.XmSdk;
import com.xm.xmcommon.core.InstallState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Share-install data is uploaded once: saved data is sent, and the server's answer marks it sent. */
@RunWith(RobolectricTestRunner.class)
public class ShareInstallManagerTest {

    @Test
    public void savedInfoIsUploadedOnce() {
        XmSdk.getInstance().init(RuntimeEnvironment.getApplication(),
                new CommonConfig.ConfigBuilder().setAppTypeId("100001").build());
        final List<String> sent = new ArrayList<>();
        ShareInstallManager.setApi(new ShareInstallApi() {
            @Override
            public void upload(String batchId, String qqid, UploadCallback uploadCallback) {
                sent.add(batchId + "/" + qqid);
                uploadCallback.onUploaded();
            }
        });
        ShareInstallManager.saveInfo(new Gson().fromJson(
                "{\"qqid\":\"share-qid\",\"installbatchid\":\"b7\",\"invite_code\":\"ic\",\"from\":\"f1\"}",
                XMShareInstallInfo.class));
        assertFalse(ShareInstallManager.isSavedInfoEmpty());

        ShareInstallManager.uploadSavedInfo();
        ShareInstallManager.uploadSavedInfo();
        assertEquals(1, sent.size());
        assertEquals("b7/share-qid", sent.get(0));
        assertEquals("share-qid", InstallState.getCleanQid());
    }
}

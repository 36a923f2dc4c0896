/*
 * Uploader supplied by the host for a share-install batch id and qqid, with a success callback.
 */
package com.xm.xmcommon.business.shareIntall;

public interface ShareInstallApi {

    interface UploadCallback {

        void onUploaded();
    }

    void upload(String batchId, String qqid, UploadCallback uploadCallback);
}

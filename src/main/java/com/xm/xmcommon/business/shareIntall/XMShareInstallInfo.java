/*
 * Read-only holder of four share-install values: it has getters but no setters or constructor
 * arguments, so this class offers no way to set them, and each stays null unless filled elsewhere.
 */
package com.xm.xmcommon.business.shareIntall;

/**
 * Install data from a share link, kept as JSON by ShareInstallManager.
 */
public class XMShareInstallInfo {
    private String qqid;
    private String installbatchid;
    private String invite_code;
    private String from;

    public String getQqid() {
        return qqid;
    }

    public String getInstallbatchid() {
        return installbatchid;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public String getFrom() {
        return from;
    }
}

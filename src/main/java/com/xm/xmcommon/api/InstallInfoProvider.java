package com.xm.xmcommon.api;

import com.xm.xmcommon.business.shareIntall.XMShareInstallInfo;

/**
 * Read access to share-install details: origin flag, invite code, from, batch id and the full info
 * object.
 */
public interface InstallInfoProvider {
    /** 是否是从分享来的 */
    boolean isFromShare();

    /** 分享尝试的邀请码 */
    String getInviteCode();

    /** 分享节点qid */
    String getFrom();

    /** 分享batch id */
    String getBatchId();

    /** 从分享链接来的安装基础信息(qid, install batch id etc.) */
    XMShareInstallInfo getInstallInfo();
}

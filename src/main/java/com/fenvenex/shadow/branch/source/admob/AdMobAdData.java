package com.fenvenex.shadow.branch.source.admob;

import com.fenvenex.shadow.mediation.callback.AdData2;

/**
 * Each setter writes the field its getter reads, but the field names do not follow the interface
 * names; for example, setIcon and getIcon share title.
 */
public class AdMobAdData implements AdData2 {
    private String clickUrl;
    private String title;
    private String description;
    private String uuid;
    private String iconUrl;
    private String advertiserName;
    private String appIconUrl;
    private String mediaUrl;
    private String imageListJson;
    private int adType;
    private String videoUrl;
    private String videoCoverUrl;

    @Override
    public String getName() {
        return clickUrl;
    }

    @Override
    public void setName(String name) {
        this.clickUrl = name;
    }

    @Override
    public String getIcon() {
        return title;
    }

    @Override
    public void setIcon(String icon) {
        this.title = icon;
    }

    @Override
    public String getUrl() {
        return description;
    }

    @Override
    public void setUrl(String url) {
        this.description = url;
    }

    @Override
    public void setDesc(String desc) {
        this.uuid = desc;
    }

    @Override
    public String getPackageName() {
        return iconUrl;
    }

    @Override
    public void setPackageName(String packageName) {
        this.iconUrl = packageName;
    }

    @Override
    public String getCategory() {
        return advertiserName;
    }

    @Override
    public void setCategory(String category) {
        this.advertiserName = category;
    }

    @Override
    public String getVersion() {
        return appIconUrl;
    }

    @Override
    public void setVersion(String version) {
        this.appIconUrl = version;
    }

    @Override
    public void setMd5(String md5) {
        this.imageListJson = md5;
    }

    /**
     * The string status lands in videoUrl and comes back through getToken, not getStatus.
     */
    @Override
    public void setStatus(String status) {
        this.videoUrl = status;
    }

    @Override
    public String getSign() {
        return videoCoverUrl;
    }

    @Override
    public String getDesc() {
        return uuid;
    }

    @Override
    public String getSize() {
        return mediaUrl;
    }

    @Override
    public void setSize(String size) {
        this.mediaUrl = size;
    }

    @Override
    public String getMd5() {
        return imageListJson;
    }

    @Override
    public int getStatus() {
        return adType;
    }

    @Override
    public String getToken() {
        return videoUrl;
    }

    /**
     * The value set here is read back through getSign.
     */
    @Override
    public void setToken(String token) {
        this.videoCoverUrl = token;
    }

    /**
     * Read back through getStatus; it is 0 until set.
     */
    @Override
    public void setCode(int code) {
        this.adType = code;
    }
}

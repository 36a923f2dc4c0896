/*
 * Holds the values of the AdData2 contract in private fields, with no checks or conversion.
 * Several accessors use a field whose name differs from the accessor, so the pairing decides where
 * a value lands: name uses title, icon uses description, url uses imageUrl, desc uses iconUrl,
 * package name uses videoUrl, category uses buttonText, version uses brand, size uses landingUrl
 * and md5 uses appName.
 */
package com.fenvenex.shadow.branch.source.reward;

import com.fenvenex.shadow.mediation.callback.AdData2;

public class AdMaterialInfo implements AdData2 {
    private int sourceType;
    private String title;
    private String description;
    private String imageUrl;
    private String iconUrl;
    private String videoUrl;
    private String appName;
    private String packageName;
    private String actionText;
    private String buttonText;
    private String brand;
    private String landingUrl;

    @Override
    public String getName() {
        return title;
    }

    @Override
    public void setName(String name) {
        this.title = name;
    }

    @Override
    public String getIcon() {
        return description;
    }

    @Override
    public void setIcon(String icon) {
        description = icon;
    }

    @Override
    public String getUrl() {
        return imageUrl;
    }

    @Override
    public void setUrl(String url) {
        this.imageUrl = url;
    }

    @Override
    public void setDesc(String desc) {
        this.iconUrl = desc;
    }

    @Override
    public String getDesc() {
        return iconUrl;
    }

    @Override
    public String getPackageName() {
        return videoUrl;
    }

    @Override
    public void setPackageName(String packageName) {
        this.videoUrl = packageName;
    }

    @Override
    public void setCategory(String category) {
        this.buttonText = category;
    }

    @Override
    public String getCategory() {
        return buttonText;
    }

    @Override
    public void setVersion(String version) {
        this.brand = version;
    }

    @Override
    public String getVersion() {
        return brand;
    }

    @Override
    public void setSize(String size) {
        this.landingUrl = size;
    }

    @Override
    public String getSize() {
        return landingUrl;
    }

    @Override
    public void setMd5(String md5) {
        this.appName = md5;
    }

    @Override
    public String getMd5() {
        return appName;
    }

    /**
     * setStatus writes actionText, which getToken returns, while getStatus returns the int set
     * through setCode; for example, setStatus("x") leaves getStatus unchanged and makes getToken
     * return "x".
     */
    @Override
    public void setStatus(String status) {
        this.actionText = status;
    }

    @Override
    public int getStatus() {
        return sourceType;
    }

    @Override
    public void setCode(int code) {
        this.sourceType = code;
    }

    @Override
    public String getToken() {
        return actionText;
    }

    /**
     * setToken writes packageName, which is read back through getSign rather than getToken.
     */
    @Override
    public void setToken(String token) {
        this.packageName = token;
    }

    @Override
    public String getSign() {
        return packageName;
    }
}

/*
 * Read-write description of an app record: name, icon, URL, description, package, category,
 * version, size, MD5, status and token, plus a read-only sign. Status is read as an int but set
 * from a String, and code has only a setter.
 */
package com.fenvenex.shadow.mediation.callback;

public interface AdData2 {

    String getName();

    void setName(String name);

    void setCode(int code);

    String getIcon();

    void setIcon(String icon);

    String getUrl();

    void setUrl(String url);

    String getDesc();

    void setDesc(String desc);

    String getPackageName();

    void setPackageName(String packageName);

    String getCategory();

    void setCategory(String category);

    String getVersion();

    void setVersion(String version);

    String getSize();

    void setSize(String size);

    String getMd5();

    void setMd5(String md5);

    int getStatus();

    void setStatus(String status);

    String getToken();

    void setToken(String token);

    String getSign();
}

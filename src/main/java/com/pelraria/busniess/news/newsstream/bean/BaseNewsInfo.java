/*
 * A serializable base for news feed items that holds fields filled from server data, with getters
 * and setters for most of them. Subclasses supply isAd and isVideo, which combine with preload,
 * issptopic and istuji to decide isNativeload. equals matches items by url alone. equalsEntity is
 * used for duplicate checks: it compares url first and then topic, and skips items flagged by a
 * fixed url value.
 */
package com.pelraria.busniess.news.newsstream.bean;

import android.text.TextUtils;

import java.io.Serializable;

public abstract class BaseNewsInfo implements Serializable {
    /**
     * Fixed so that serialized instances stay readable while the class changes; changing this
     * value makes earlier serialized data fail to deserialize.
     */
    private static final long serialVersionUID = 1027249781165438397L;
    private String sharetype;//菜单栏样式：0-分享+不感兴趣，1-（分享）
    private String pointdesc;//分享信息：这里是推给第三方的文案
    private String batchid;
    private int batchidx;
    private long screenTime;

    private String screenKey;

    public String getScreenKey() {
        return screenKey;
    }

    public void setScreenKey(String screenKey) {
        this.screenKey = screenKey;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAppurl() {
        return appurl;
    }

    public void setAppurl(String appurl) {
        this.appurl = appurl;
    }

    public String getCprurl() {
        return cprurl;
    }

    public void setCprurl(String cprurl) {
        this.cprurl = cprurl;
    }

    public String getHtmldata() {
        return htmldata;
    }

    public void setHtmldata(String htmldata) {
        this.htmldata = htmldata;
    }

    public int getPreload() {
        return preload;
    }

    public void setPreload(int preload) {
        this.preload = preload;
    }

    protected String topic;//h5页面地址

    protected String type;//3-广告；其他-资讯；video-视频；8-热榜内图文

    protected String url;//广告跳转地址

    protected String appurl;//客户端下载地址，

    protected String cprurl;//安装点击

    protected String htmldata;

    /**
     * Starts as "" instead of null, unlike the other string fields.
     */
    private String searchwords= "";    // 搜索的关键字
    
	protected int issptopic; //是否是专题列表 0-否，1-是
    protected int preload; //0-普通（客户端load）；1-加载预load ；2-不缓存（窗口load）
    private int newsDetailFloor;//热榜在详情页楼层
    private String thirdApiNewsTitle;//三方接口过来的新闻的title,只用来打点，不做逻辑使用

    private String pushts;

    public String getPushts() {
        return pushts;
    }

    public void setPushts(String pushts) {
        this.pushts = pushts;
    }

    public String getSearchwords() {
        return searchwords;
    }

    public void setSearchwords(String searchwords) {
        this.searchwords = searchwords;
    }

    private int pgnum;

    public String getSuptop() {
        return suptop;
    }

    public void setSuptop(String suptop) {
        this.suptop = suptop;
    }

    private String suptop;//新闻内容类型选择，0：首刷新闻；1：置顶新闻 默认0，如果置顶新闻一定标记1

    public int getPgnum() {
        return pgnum;
    }

    public void setPgnum(int pgnum) {
        this.pgnum = pgnum;
    }

    /**
     * 来源标识
     */
    private int east;

    public int getEast() {
        return east;
    }

    public void setEast(int east) {
        this.east = east;
    }

    /**
     * 是否是图集： 1-是图集；0-不是图集
     */
    private int istuji;

    public int getIstuji() {
        return istuji;
    }

    public void setIstuji(int istuji) {
        this.istuji = istuji;
    }

    /**
     * 图片数量，如果istuji=1，jsonarr有数据的话，则表示该数量的插图需要显示，如果没有内容不显示数量。
     */
    private String picnums;

    public String getPicnums() {
        return picnums;
    }

    public void setPicnums(String picnums) {
        this.picnums = picnums;
    }

    /**
     * TTS语音主要参数集合
     */
    private String mainparam;

    private int pointid;
    private String pointidStr;
    private String channelKey;
    private String ispol;
    protected String shareurl;

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    /**
     * A url equal to this value exempts the item from duplicate detection in equalsEntity.
     */
    private static final String DOU_YIN_FLAG = "douyin";

    /**
     * True only when both urls are non-null and equal; the other fields are ignored, so two items
     * with the same url and different topics are equal.
     */
    public boolean equals(Object object) {
        if (object != null && object instanceof BaseNewsInfo && ((BaseNewsInfo) object).getUrl() != null && getUrl() != null) {
            return (((BaseNewsInfo) object).getUrl().equals(getUrl()));
        } else
            return false;
    }


    /**
     * && binds tighter than ?:, so the whole conjunction decides the result, and preload == 1
     * already rules out 0 and 2. For example, preload 1, not an ad, not a video, issptopic 0 and
     * istuji 0 gives true, while istuji 1 gives false.
     */
    public boolean isNativeload() {
        int preload = getPreload();
        return (!isAd() && !isVideo() && 1 != issptopic && istuji != 1 && preload != 0 && preload != 2) && preload == 1 ? true : false;
    }

    /**
     * Compares only when this item's normalNewsType is 1, and if either url is the exempt value it
     * returns false at once without checking topic. Otherwise equal non-empty urls match; failing
     * that, equal non-empty topics match. For example, different urls with the same topic count as
     * duplicates.
     */
    public boolean equalsEntity(BaseNewsInfo entity) {
        boolean result = false;
        if (null != entity && normalNewsType() == 1) {
            String urlStr = entity.getUrl();
            if (!TextUtils.isEmpty(urlStr) && !TextUtils.isEmpty(getUrl())) {
                if (DOU_YIN_FLAG.equals(urlStr) || DOU_YIN_FLAG.equals(getUrl())) {//抖音栏目不做重复判断
                    return false;
                }
                result = urlStr.equals(getUrl());
            }
            if (!result) {
                String topicStr = entity.getTopic();//新闻详情页
                if (!TextUtils.isEmpty(topicStr) && !TextUtils.isEmpty(getTopic())) {
                    result = topicStr.equals(getTopic());
                }
            }
        }
        return result;
    }

    /**
     * Implemented by subclasses and read by isNativeload, so an ad or video item never loads
     * natively.
     */
    protected abstract boolean isAd();

    protected abstract boolean isVideo();

    public int getIssptopic() {
        return issptopic;
    }

    public void setIssptopic(int issptopic) {
        this.issptopic = issptopic;
    }

    public String getTitledisplay() {
        return titledisplay;
    }


    public void setTitledisplay(String titledisplay) {
        this.titledisplay = titledisplay;
    }

    private String titledisplay;//副标题

    private int filesize;//视频大小，单位M
    private String desc;
    private String from;
    private String clkpos;//点击位置

    private String quality;

    public int getFilesize() {
        return filesize;
    }

    public void setFilesize(int filesize) {
        this.filesize = filesize;
    }

    public int getIsoriginal() {
        return isoriginal;
    }

    public void setIsoriginal(int isoriginal) {
        this.isoriginal = isoriginal;
    }

    private int isoriginal;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getClkpos() {
        return clkpos;
    }

    public void setClkpos(String clkpos) {
        this.clkpos = clkpos;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    private int duanzi;

    public int getDuanzi() {
        return duanzi;
    }


    public void setDuanzi(int duanzi) {
        this.duanzi = duanzi;
    }


    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBatcheid() {
        return batchid;
    }

    public void setBatcheid(String batchid) {
        this.batchid = batchid;
    }

    public int getBatcheidx() {
        return batchidx;
    }

    public void setBatcheidx(int batchidx) {
        this.batchidx = batchidx;
    }

    public String getMainparam() {
        return mainparam;
    }

    public void setMainparam(String mainparam) {
        this.mainparam = mainparam;
    }

    public int getPointid() {
        return pointid;
    }

    public void setPointid(int pointid) {
        this.pointid = pointid;
    }

    public String getPointidStr() {
        return pointidStr;
    }

    public void setPointidStr(String pointidStr) {
        this.pointidStr = pointidStr;
    }

    public String getChannelKey() {
        return channelKey;
    }

    public void setChannelKey(String channelKey) {
        this.channelKey = channelKey;
    }

    public String getIspol() {
        return ispol;
    }

    public void setIspol(String ispol) {
        this.ispol = ispol;
    }

    /**
     * Returns 1 here; a subclass that returns anything else makes equalsEntity return false for
     * every argument.
     */
    public int normalNewsType() {
        return 1;
    }

    public String getThirdApiNewsTitle() {
        return thirdApiNewsTitle;
    }

    public void setThirdApiNewsTitle(String thirdApiNewsTitle) {
        this.thirdApiNewsTitle = thirdApiNewsTitle;
    }

    public int getNewsDetailFloor() {
        return newsDetailFloor;
    }

    public void setNewsDetailFloor(int newsDetailFloor) {
        this.newsDetailFloor = newsDetailFloor;
    }

    public long getScreenTime() {
        return screenTime;
    }

    public void setScreenTime(long screenTime) {
        this.screenTime = screenTime;
    }

    public String getPointdesc() {
        return pointdesc;
    }

    public void setPointdesc(String pointdesc) {
        this.pointdesc = pointdesc;
    }

    public String getSharetype() {
        return sharetype;
    }

    public void setSharetype(String sharetype) {
        this.sharetype = sharetype;
    }
}

/*
 * Holds one news-feed item as a serializable bean that extends BaseNewsInfo and is filled either
 * through one of several overlapping constructors or through setters. Most members are plain
 * fields with accessors. The logic sits in a few derived reads: integer flags count as set when
 * non-zero, the string flags isadv and videonews count only when exactly "1", getUID hashes the
 * inherited url, and compareTo orders items by tag. The longer constructors chain to shorter ones
 * before setting their extras, so any field a constructor leaves out keeps its declared default.
 */
package com.pelraria.busniess.news.newsstream.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class TopNewsInfo extends BaseNewsInfo implements Serializable, Comparable<TopNewsInfo> {


    /**
     * Fixed explicitly, so the serialized form does not depend on a computed default that shifts
     * whenever members are added or changed.
     */
    private static final long serialVersionUID = -4495423656973404506L;
    private String date;
    private int ispicnews;
    private String bigpic;
    /**
     * Both image lists are stored by reference, in constructors and setters alike, so later
     * changes to the caller's list show through this object.
     */
    private List<Image> lbimg;
    private List<Image> miniimg;
    /**
     * Kept separately from miniimg; nothing in this class keeps it in step with the list's actual
     * size.
     */
    private int miniimg_size;
    private String rowkey;
    private String source;
    private String sourceurl;
    private int hotnews;
    private int isvideo;
    private int isJian;
    private String subtype;
    /**
     * The "-1" default survives only with the no-argument constructor and setters, because every
     * argument-taking constructor overwrites it with the passed value, null included.
     */
    private String recommendtype = "-1";
    /**
     * A string flag read by isVideo, separate from the int isvideo that isShiping reads; the two
     * can disagree.
     */
    private String videonews;
    /**
     * The raw string behind isAd; only the exact value "1" marks the item.
     */
    private String isadv;

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    /**
     * Filled by the constructors that take comment_count (directly or by chaining); the others
     * leave it at 0.
     */
    private int comment_count = 0;

    public long getVideoalltime() {
        return videoalltime;
    }

    public void setVideoalltime(long videoalltime) {
        this.videoalltime = videoalltime;
    }

    private long videoalltime;

    public String getVideo_link() {
        return video_link;
    }

    public void setVideo_link(String video_link) {
        this.video_link = video_link;
    }

    private String video_link;

    public long getUrlpv() {
        return urlpv;
    }

    public void setUrlpv(long urlpv) {
        this.urlpv = urlpv;
    }

    /**
     * Only the constructors that reach the comment_count/urlpv overload set this; every other path
     * leaves it at 0.
     */
    private long urlpv = 0;

    private String urlfrom;

    public String getUrlfrom() {
        return urlfrom;
    }

    public void setUrlfrom(String urlfrom) {
        this.urlfrom = urlfrom;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    /**
     * Only the constructor whose last argument is tag sets it. Items built any other way keep 0,
     * so by compareTo they follow any item with a positive tag and precede any with a negative
     * one.
     */
    private int tag;

    public String getVideonews() {
        return videonews;
    }

    public void setVideonews(String videonews) {
        this.videonews = videonews;
    }

    public String getRecommendtype() {
        return recommendtype;
    }

    public void setRecommendtype(String recommendtype) {
        this.recommendtype = recommendtype;
    }


    /**
     * Constant false whatever the fields hold.
     */
    public boolean isTuiguang() {
        return false;
    }

    public String getSubtype() {
        return subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    /**
     * The int read by isNuan.
     */
    private int isnxw;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getIspicnews() {
        return ispicnews;
    }

    public void setIspicnews(int ispicnews) {
        this.ispicnews = ispicnews;
    }

    public String getBigpic() {
        return bigpic;
    }

    public void setBigpic(String bigpic) {
        this.bigpic = bigpic;
    }

    public List<Image> getLbimg() {
        return lbimg;
    }

    public void setLbimg(List<Image> lbimg) {
        this.lbimg = lbimg;
    }

    public List<Image> getMiniimg() {
        return miniimg;
    }

    public void setMiniimg(List<Image> miniimg) {
        this.miniimg = miniimg;
    }

    public int getMiniimg_size() {
        return miniimg_size;
    }

    public void setMiniimg_size(int miniimg_size) {
        this.miniimg_size = miniimg_size;
    }

    public String getRowkey() {
        return rowkey;
    }

    public void setRowkey(String rowkey) {
        this.rowkey = rowkey;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSourceurl() {
        return sourceurl;
    }

    public void setSourceurl(String sourceurl) {
        this.sourceurl = sourceurl;
    }


    public int getHotnews() {
        return hotnews;
    }

    public void setHotnews(int hotnews) {
        this.hotnews = hotnews;
    }

    public int getIsnxw() {
        return isnxw;
    }

    public void setIsnxw(int isnxw) {
        this.isnxw = isnxw;
    }

    public int getIsvideo() {
        return isvideo;
    }

    public void setIsvideo(int isvideo) {
        this.isvideo = isvideo;
    }

    public int getIsJian() {
        return isJian;
    }

    public void setIsJian(int isJian) {
        this.isJian = isJian;
    }

    /**
     * Any non-zero value counts, negatives included; e.g. hotnews = -1 returns true.
     */
    public boolean isRe() {
        return hotnews != 0;
    }

    public boolean isNuan() {
        return 0 != isnxw;
    }

    public boolean isJian() {
        return 0 != isJian;
    }

    /**
     * Reads the int isvideo, not the string videonews that isVideo checks.
     */
    public boolean isShiping() {
        return 0 != isvideo;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    // Orders by tag, highest first; items with equal tags compare as equal.
    @Override
    public int compareTo(TopNewsInfo another) {
        // Equal tags give 0, so the same pair compares as 0 in both directions.
        if (getTag() < another.getTag()) {
            // A smaller tag on this item returns a positive value, placing it later. For example,
            // tag 2 against tag 5 gives 1, so the tag-5 item sorts first. A stable sort such as
            // List.sort keeps equal tags in their input order.
            return 1;
        } else if (getTag() > another.getTag()) {
            return -1;
        } else {
            return 0;
        }
    }


    /**
     * The only constructor that sets tag. It leaves subtype null, comment_count and urlpv at 0,
     * and bigpic unset. topic, type and url are inherited fields assigned directly.
     */
    public TopNewsInfo(String date, int ispicnews, List<Image> lbimg,
                       List<Image> miniimg, int miniimg_size, String rowkey,
                       String source, String sourceurl, String topic,
                       String type, String url, int hotnews, int isnxw,
                       int isJian, int isvideo, String recommendtype,
                       int tag) {
        super();
        this.date = date;
        this.ispicnews = ispicnews;
        this.lbimg = lbimg;
        this.miniimg = miniimg;
        this.miniimg_size = miniimg_size;
        this.rowkey = rowkey;
        this.source = source;
        this.sourceurl = sourceurl;
        this.topic = topic;
        this.type = type;
        this.url = url;
        this.hotnews = hotnews;
        this.isnxw = isnxw;
        this.isJian = isJian;
        this.isvideo = isvideo;
        this.recommendtype = recommendtype;
        this.tag = tag;
    }

    /**
     * Leaves every field at its declared default: recommendtype "-1", noupvote and nodownvote 1,
     * other numbers 0 and references null.
     */
    public TopNewsInfo() {
    }

    /**
     * Mirrors the tag constructor but takes subtype in tag's place, so tag stays 0. The two
     * preload overloads that take videoalltime or nothing extra chain here.
     */
    public TopNewsInfo(String date, int ispicnews, List<Image> lbimg,
                       List<Image> miniimg, int miniimg_size, String rowkey,
                       String source, String sourceurl, String topic,
                       String type, String url, int hotnews, int isnxw,
                       int isJian, int isvideo, String recommendtype,
                       String subtype) {
        super();
        this.date = date;
        this.ispicnews = ispicnews;
        this.lbimg = lbimg;
        this.miniimg = miniimg;
        this.miniimg_size = miniimg_size;
        this.rowkey = rowkey;
        this.source = source;
        this.sourceurl = sourceurl;
        this.topic = topic;
        this.type = type;
        this.url = url;
        this.hotnews = hotnews;
        this.isnxw = isnxw;
        this.isJian = isJian;
        this.isvideo = isvideo;
        this.recommendtype = recommendtype;
        this.subtype = subtype;
    }

    /**
     * Extends the subtype constructor with comment_count and urlpv and is the target of the last
     * preload overload.
     */
    public TopNewsInfo(String date, int ispicnews, List<Image> lbimg,
                       List<Image> miniimg, int miniimg_size, String rowkey,
                       String source, String sourceurl, String topic,
                       String type, String url, int hotnews, int isnxw, int isJian,
                       int isvideo, String recommendtype, String subtype, int comment_count, int urlpv) {
        super();
        this.date = date;
        this.ispicnews = ispicnews;
        this.lbimg = lbimg;
        this.miniimg = miniimg;
        this.miniimg_size = miniimg_size;
        this.rowkey = rowkey;
        this.source = source;
        this.sourceurl = sourceurl;
        this.topic = topic;
        this.type = type;
        this.url = url;
        this.hotnews = hotnews;
        this.isnxw = isnxw;
        this.isJian = isJian;
        this.isvideo = isvideo;
        this.recommendtype = recommendtype;
        this.subtype = subtype;
        this.comment_count = comment_count;
        this.urlpv = urlpv;
    }

    /**
     * Delegates everything else, then sets the inherited preload field, so comment_count, urlpv
     * and tag keep their defaults.
     */
    public TopNewsInfo(String date, int ispicnews, List<Image> lbimg,
                       List<Image> miniimg, int miniimg_size, String rowkey,
                       String source, String sourceurl, String topic,
                       String type, String url, int hotnews, int isnxw,
                       int isJian, int isvideo, String recommendtype,
                       String subtype, int preload) {
        this(date, ispicnews, lbimg, miniimg, miniimg_size, rowkey, source,
                sourceurl, topic, type, url, hotnews, isnxw, isJian, isvideo,
                recommendtype, subtype);
        this.preload = preload;
    }

    /**
     * Argument order after subtype is preload, videoalltime, video_link, comment_count; urlpv is
     * not taken and stays 0.
     */
    public TopNewsInfo(String date, int ispicnews, List<Image> lbimg,
                       List<Image> miniimg, int miniimg_size, String rowkey,
                       String source, String sourceurl, String topic,
                       String type, String url, int hotnews, int isnxw,
                       int isJian, int isvideo, String recommendtype,
                       String subtype, int preload, long videoalltime, String video_link, int comment_count) {
        this(date, ispicnews, lbimg, miniimg, miniimg_size, rowkey, source,
                sourceurl, topic, type, url, hotnews, isnxw, isJian, isvideo,
                recommendtype, subtype);
        this.preload = preload;
        this.videoalltime = videoalltime;
        this.video_link = video_link;
        this.comment_count = comment_count;
    }

    /**
     * Here preload precedes comment_count and urlpv, which pass on to the 19-argument constructor.
     * Two ints swapped at a call site would still compile, so check the order against the overload
     * at 355.
     */
    public TopNewsInfo(String date, int ispicnews, List<Image> lbimg,
                       List<Image> miniimg, int miniimg_size, String rowkey,
                       String source, String sourceurl, String topic,
                       String type, String url, int hotnews, int isnxw,
                       int isJian, int isvideo, String recommendtype,
                       String subtype, int preload,int comment_count,int urlpv) {
        this(date, ispicnews, lbimg, miniimg, miniimg_size, rowkey, source,
                sourceurl, topic, type, url, hotnews, isnxw, isJian, isvideo,
                recommendtype, subtype, comment_count, urlpv);
        this.preload = preload;
    }

    @Override
    public String toString() {
        // Only the listed fields appear. Flags, counts, tag, video, author and vote data are left
        // out, so two items can print identically while differing in those.
        return "TopNewsInfo [date=" + date + ", ispicnews=" + ispicnews
                + ", lbimg=" + lbimg + ", miniimg=" + miniimg
                + ", miniimg_size=" + miniimg_size + ", rowkey=" + rowkey
                + ", source=" + source + ", sourceurl=" + sourceurl
                + ", topic=" + topic + ", type=" + type + ", url=" + url + "]";
    }

    /**
     * TextUtils.isEmpty covers both null and "", which yield 0. Any other url yields
     * String.hashCode, so two items with the same url share a UID, and a url whose hash happens to
     * be 0 collides with the empty case.
     */
    public int getUID() {
        if (TextUtils.isEmpty(url))
            return 0;

        return url.hashCode();
    }

    private String readNum;

    public String getReadNum() {
        return readNum;
    }

    public void setReadNum(String readNum) {
        this.readNum = readNum;
    }

    private String time;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    private int hiddendate;

    public int getHiddendate() {
        return hiddendate;
    }

    public void setHiddendate(int hiddendate) {
        this.hiddendate = hiddendate;
    }

    private String mUserId;
    private String mUserName;
    private String mUserAvaUrl;

    public String getmUserId() {
        return mUserId;
    }

    public void setmUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    public String getmUserName() {
        return mUserName;
    }

    public void setmUserName(String mUserName) {
        this.mUserName = mUserName;
    }

    public String getmUserAvaUrl() {
        return mUserAvaUrl;
    }

    public void setmUserAvaUrl(String mUserAvaUrl) {
        this.mUserAvaUrl = mUserAvaUrl;
    }


    private String dfh_headpic;
    private String dfh_nickname;
    private String dfh_uid;

    public String getDfh_headpic() {
        return dfh_headpic;
    }

    public void setDfh_headpic(String dfh_headpic) {
        this.dfh_headpic = dfh_headpic;
    }

    public String getDfh_nickname() {
        return dfh_nickname;
    }

    public void setDfh_nickname(String dfh_nickname) {
        this.dfh_nickname = dfh_nickname;
    }

    public String getDfh_uid() {
        return dfh_uid;
    }

    public void setDfh_uid(String dfh_uid) {
        this.dfh_uid = dfh_uid;
    }


    @Override
    protected boolean isAd() {
        // Exact, case-sensitive match: null, "true" or " 1" all give false.
        return "1".equals(isadv);
    }

    @Override
    protected boolean isVideo() {
        // Same exact-"1" rule as isAd, applied to videonews.
        return "1".equals(videonews);
    }

    /**
     * Constant false, like isTuiguang and isZhuanti.
     */
    public boolean isTu() {
        return false;
    }

    public boolean isZhuanti() {
        return false;
    }

    private String praisecnt;

    public String getPraisecnt() {
        return praisecnt;
    }

    public void setPraisecnt(String praisecnt) {
        this.praisecnt = praisecnt;
    }

    private String tramplecnt;

    public String getTramplecnt() {
        return tramplecnt;
    }

    public void setTramplecnt(String tramplecnt) {
        this.tramplecnt = tramplecnt;
    }

    /**
     * Starts at 1 rather than 0, as nodownvote does, and no constructor changes it; only the
     * setter does.
     */
    private int noupvote = 1;

    public int getNoupvote() {
        return noupvote;
    }

    public void setNoupvote(int noupvote) {
        this.noupvote = noupvote;
    }

    private int nodownvote = 1;

    public int getNodownvote() {
        return nodownvote;
    }

    public void setNodownvote(int nodownvote) {
        this.nodownvote = nodownvote;
    }

    /**
     * Independent of idx below; nothing in the class links the two.
     */
    private int index;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    private int commentType;

    public int getCommentType() {
        return commentType;
    }

    public void setCommentType(int commentType) {
        this.commentType = commentType;
    }

    private String recommendurl;

    public String getRecommendurl() {
        return recommendurl;
    }

    public void setRecommendurl(String recommendurl) {
        this.recommendurl = recommendurl;
    }

    private int idx;

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    private String isliveshow;

    public String getIsliveshow() {
        return isliveshow;
    }

    public void setIsliveshow(String isliveshow) {
        this.isliveshow = isliveshow;
    }

    private String coinOpen;

    public String getCoinOpen() {
        return coinOpen;
    }

    public void setCoinOpen(String coinOpen) {
        this.coinOpen = coinOpen;
    }

    /**
     * Returns the raw string; use isAd for the "1" test the class applies.
     */
    public String getIsadv() {
        return isadv;
    }

    public void setIsadv(String isadv) {
        this.isadv = isadv;
    }

    private int isactivity;

    public int getIsactivity() {
        return isactivity;
    }

    public void setIsactivity(int isactivity) {
        this.isactivity = isactivity;
    }

    /**
     * Kept as a string and not interpreted by any method in this class.
     */
    private String islunb;

    public String getIslunb() {
        return islunb;
    }

    public void setIslunb(String islunb) {
        this.islunb = islunb;
    }


    /**
     * Stored as a raw string; no method in this class reads or tests it.
     */
    private String isrecom;

    public String getIsrecom() {
        return isrecom;
    }

    public void setIsrecom(String isrecom) {
        this.isrecom = isrecom;
    }

}

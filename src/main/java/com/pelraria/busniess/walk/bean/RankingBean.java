/*
 * Serializable row for a ranking list. It holds a user's id, avatar, location, step total, sex,
 * nickname, rank, like data, group links, medals, distance and display switches. Most members are
 * plain getters and setters. Step, like count and distance are Strings, while rank and sex are
 * ints that default to 0 when unset.
 */
package com.pelraria.busniess.walk.bean;

import java.io.Serializable;
import java.util.List;

public class RankingBean implements Serializable {

    private String id;
    private String actentryid;
    private String figureurl;
    private String location;
    /**
     * Stored as a String, so any numeric sort or sum must parse it first.
     */
    private String step;
    //性别
    private int sex;
    private String nickname;
    //排名
    private int rank;
    private String materialid;
    /**
     * A String count; like_light is a separate String flag with no link to it in this class.
     */
    private String like_nums;
    private String like_light;
    private String rankType;
    private String inviteGroupId;
    /**
     * Boolean getter is named isHasGroup, not hasGroup.
     */
    private boolean hasGroup;
    private String clickAddPrompt;
    private String rank_level;
    /**
     * The setter keeps the caller's list reference and the getter returns that same list.
     */
    private List<Medal> medal; // 勋章信息

    /**
     * Only stored and returned here.
     */
    private String key;
    //距离
    private String distance;
    private String lookMoreDesc;
    /**
     * The field starts with "is", but its accessors are isMoreRank and setMoreRank, with no get
     * form.
     */
    private boolean isMoreRank;
    /**
     * Defaults to false when not set.
     */
    private boolean showNoFriend; // 是否显示无好友布局

    private String captain;
    /**
     * A String group id, separate from inviteGroupId; this class never compares or links the two.
     */
    private String group_id;


    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getActentryid() {
        return actentryid;
    }

    public void setActentryid(String actentryid) {
        this.actentryid = actentryid;
    }

    public String getMaterialid() {
        return materialid;
    }

    public void setMaterialid(String materialid) {
        this.materialid = materialid;
    }

    public String getFigureurl() {
        return figureurl;
    }

    public void setFigureurl(String figureurl) {
        this.figureurl = figureurl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getLike_light() {
        return like_light;
    }

    public void setLike_light(String like_light) {
        this.like_light = like_light;
    }

    public String getLike_nums() {
        return like_nums;
    }

    public void setLike_nums(String like_nums) {
        this.like_nums = like_nums;
    }

    public String getRankType() {
        return rankType;
    }

    public void setRankType(String rankType) {
        this.rankType = rankType;
    }

    public String getInviteGroupId() {
        return inviteGroupId;
    }

    public void setInviteGroupId(String inviteGroupId) {
        this.inviteGroupId = inviteGroupId;
    }

    public boolean isHasGroup() {
        return hasGroup;
    }

    public void setHasGroup(boolean hasGroup) {
        this.hasGroup = hasGroup;
    }

    public String getClickAddPrompt() {
        return clickAddPrompt;
    }

    public void setClickAddPrompt(String clickAddPrompt) {
        this.clickAddPrompt = clickAddPrompt;
    }

    public String getRank_level() {
        return rank_level;
    }

    public void setRank_level(String rank_level) {
        this.rank_level = rank_level;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getLookMoreDesc() {
        return lookMoreDesc;
    }

    public void setLookMoreDesc(String lookMoreDesc) {
        this.lookMoreDesc = lookMoreDesc;
    }

    public boolean isShowNoFriend() {
        return showNoFriend;
    }

    public void setShowNoFriend(boolean showNoFriend) {
        this.showNoFriend = showNoFriend;
    }

    public String getCaptain() {
        return captain;
    }

    public void setCaptain(String captain) {
        this.captain = captain;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public List<Medal> getMedal() {
        return medal;
    }

    public void setMedal(List<Medal> medal) {
        this.medal = medal;
    }

    public boolean isMoreRank() {
        return isMoreRank;
    }

    public void setMoreRank(boolean moreRank) {
        isMoreRank = moreRank;
    }
}

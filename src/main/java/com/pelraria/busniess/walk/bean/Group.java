/*
 * Serializable record for a team: member count, step total, location, creator, daily goal,
 * summary, image, several flags and a medal list. It has only plain getters and setters, with no
 * validation or derived values. Flags such as isPublic, is_red and is_full are kept as Strings,
 * not booleans. The snake_case fields keep the same spelling in their accessors, so renaming a
 * field also renames its getter and setter.
 */
package com.pelraria.busniess.walk.bean;

import java.io.Serializable;
import java.util.List;

public class Group implements Serializable {

    /**
     * Count as an int, while the step total below is a long, so large totals do not overflow.
     */
    private int count;
    private long step;
    private String teamId;
    private String isPublic;
    private String teamCity;
    private String teamProvince;
    private String create_user;
    /**
     * Held as an int, unlike step, so it has the int range.
     */
    private int operLatestTime;
    private String teamName;
    private String teamDailyGoal;
    private String teamSummary;
    private String teamImg;
    private String create_nickname;
    private String is_red;
    private String is_full;
    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private String adapterKey;
    /**
     * The setter keeps the given list reference and the getter returns that same list, so changes
     * made through either side are visible to both.
     */
    private List<Medal> medal;
    /**
     * A plain int with no link to count or step inside this class.
     */
    private int rankVal;

    public String getTeamProvince() {
        return teamProvince;
    }

    public void setTeamProvince(String teamProvince) {
        this.teamProvince = teamProvince;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getStep() {
        return step;
    }

    public void setStep(long step) {
        this.step = step;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getIsPublic() {
        return isPublic;
    }

    public void setIsPublic(String isPublic) {
        this.isPublic = isPublic;
    }

    public String getTeamCity() {
        return teamCity;
    }

    public void setTeamCity(String teamCity) {
        this.teamCity = teamCity;
    }

    public String getCreate_user() {
        return create_user;
    }

    public void setCreate_user(String create_user) {
        this.create_user = create_user;
    }

    public int getOperLatestTime() {
        return operLatestTime;
    }

    public void setOperLatestTime(int operLatestTime) {
        this.operLatestTime = operLatestTime;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getTeamDailyGoal() {
        return teamDailyGoal;
    }

    public void setTeamDailyGoal(String teamDailyGoal) {
        this.teamDailyGoal = teamDailyGoal;
    }

    public String getTeamSummary() {
        return teamSummary;
    }

    public void setTeamSummary(String teamSummary) {
        this.teamSummary = teamSummary;
    }

    public String getTeamImg() {
        return teamImg;
    }

    public void setTeamImg(String teamImg) {
        this.teamImg = teamImg;
    }

    public String getCreate_nickname() {
        return create_nickname;
    }

    public void setCreate_nickname(String create_nickname) {
        this.create_nickname = create_nickname;
    }

    public String getIs_red() {
        return is_red;
    }

    public void setIs_red(String is_red) {
        this.is_red = is_red;
    }

    public String getIs_full() {
        return is_full;
    }

    public void setIs_full(String is_full) {
        this.is_full = is_full;
    }

    public String getAdapterKey() {
        return adapterKey;
    }

    public void setAdapterKey(String adapterKey) {
        this.adapterKey = adapterKey;
    }

    public List<Medal> getMedal() {
        return medal;
    }

    public void setMedal(List<Medal> medal) {
        this.medal = medal;
    }

    public int getRankVal() {
        return rankVal;
    }

    public void setRankVal(int rankVal) {
        this.rankVal = rankVal;
    }
}

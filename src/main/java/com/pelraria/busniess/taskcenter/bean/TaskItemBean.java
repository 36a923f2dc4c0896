/*
 * Gson model of one task-center entry, with a getter and setter for every field and a nested
 * TaskItemExtra that carries the task's click target and reporting data. The fields are plain
 * values with no checks, so an absent JSON key leaves its Java default: null for strings, lists
 * and extra, 0 for ints and false for booleans.
 */
package com.pelraria.busniess.taskcenter.bean;

import java.util.List;

/**
 * One task of the task list. status: 0 go, 1 claim, 2/3 done, 4 waiting for the next round.
 */
public class TaskItemBean {
    private String id;
    private String title;
    private String des;
    private String icon;
    /**
     * coin and showCoin are held as text; a reader that needs numbers must parse them.
     */
    private String coin;
    private String showCoin;
    private String type;
    private int num;
    /**
     * Defaults to 0 when the key is missing, which reads as the go state in the status codes
     * above.
     */
    private int status;
    private int finish;
    private int time;
    private int itemType;
    private long lastTaskTime;
    private boolean needReport;
    private boolean showDefaultTask;
    /**
     * Null when the key is absent, so check it before iterating.
     */
    private List<String> config;
    /**
     * Null when the JSON has no extra object; check it before calling its getters.
     */
    private TaskItemExtra extra;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getShowCoin() {
        return showCoin;
    }

    public void setShowCoin(String showCoin) {
        this.showCoin = showCoin;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getFinish() {
        return finish;
    }

    public void setFinish(int finish) {
        this.finish = finish;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public long getLastTaskTime() {
        return lastTaskTime;
    }

    public void setLastTaskTime(long lastTaskTime) {
        this.lastTaskTime = lastTaskTime;
    }

    public boolean isNeedReport() {
        return needReport;
    }

    public void setNeedReport(boolean needReport) {
        this.needReport = needReport;
    }

    public boolean isShowDefaultTask() {
        return showDefaultTask;
    }

    public void setShowDefaultTask(boolean showDefaultTask) {
        this.showDefaultTask = showDefaultTask;
    }

    public List<String> getConfig() {
        return config;
    }

    public void setConfig(List<String> config) {
        this.config = config;
    }

    public TaskItemExtra getExtra() {
        return extra;
    }

    public void setExtra(TaskItemExtra extra) {
        this.extra = extra;
    }

    /**
     * The task's "extra" object. It is written under the server's keys and read under the names
     * of what the click handler does with each value.
     */
    public class TaskItemExtra {
        /**
         * TaskItemExtra is a non-static inner class, so code outside this class needs an enclosing
         * instance, as in item.new TaskItemExtra(), to build one.
         */
        private String release;
        private String advType;
        private String materielId;
        private String url;
        private String recordTime;
        private String goWhere;
        private String getType;

        /**
         * Setters store the server-side values and the getters below read them back under action
         * names; for example, getActionType returns what setAdvType stored.
         */
        public void setRelease(String release) {
            this.release = release;
        }

        public void setAdvType(String advType) {
            this.advType = advType;
        }

        public void setMaterielId(String materielId) {
            this.materielId = materielId;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setRecordTime(String recordTime) {
            this.recordTime = recordTime;
        }

        public void setGoWhere(String goWhere) {
            this.goWhere = goWhere;
        }

        public void setGetType(String getType) {
            this.getType = getType;
        }

        /** url: the page the task opens. */
        public String getTargetUrl() {
            return url;
        }

        /** adv_type: 1 page, 2 walk page, 4 walk match, 5 login. */
        public String getActionType() {
            // Returned as a string, so a test for the walk page is "2".equals(getActionType()),
            // not a numeric compare; it is null when the key is absent.
            return advType;
        }

        /** get_type: 1 claims in the app, else the page is opened again. */
        public String getClaimFlag() {
            return getType;
        }

        /** go_where: "1" claims through the server, "2" leaves the claim to the page. */
        public String getClaimMode() {
            return goWhere;
        }

        /** record_time: the event id the task's show and click are reported under. */
        public String getReportKey() {
            return recordTime;
        }
    }
}

/*
 * Serializable data holder with three top-level strings (day_time, day_week and time_slot) plus a
 * TargetMenu. The menu groups SmallTargetData entries into four lists, a1 to a4. Every value is a
 * String or a list, read and written through plain accessors with no checks or parsing, so each
 * field is null until its setter runs.
 */
package com.pelraria.common.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SmallTargetNotifyBean implements Serializable {

    private String day_time;
    private String day_week;
    private String time_slot;
    /**
     * Null until setMenu is called. getMenu returns it unchanged.
     */
    private SmallTargetNotifyBean.TargetMenu menu;

    public String getDay_time() {
        return day_time;
    }

    public void setDay_time(String day_time) {
        this.day_time = day_time;
    }

    public String getDay_week() {
        return day_week;
    }

    public void setDay_week(String day_week) {
        this.day_week = day_week;
    }

    public String getTime_slot() {
        return time_slot;
    }

    public void setTime_slot(String time_slot) {
        this.time_slot = time_slot;
    }

    public SmallTargetNotifyBean.TargetMenu getMenu() {
        return menu;
    }

    public void setMenu(SmallTargetNotifyBean.TargetMenu menu) {
        this.menu = menu;
    }

    /**
     * TargetMenu is an inner class, not a static one, so each instance holds a reference to an
     * enclosing SmallTargetNotifyBean. It can only be created through such a bean, as in bean.new
     * TargetMenu(). Serializing a TargetMenu on its own also serializes that enclosing bean.
     */
    public class TargetMenu implements Serializable {
        /**
         * Each of the four lists is null until set. The getters hand back the stored list itself,
         * so adding to or removing from it changes this menu.
         */
        private ArrayList<SmallTargetData> a1;
        private ArrayList<SmallTargetData> a2;
        private ArrayList<SmallTargetData> a3;
        private ArrayList<SmallTargetData> a4;

        public ArrayList<SmallTargetData> getA1() {
            return a1;
        }

        public void setA1(ArrayList<SmallTargetData> a1) {
            this.a1 = a1;
        }

        public ArrayList<SmallTargetData> getA2() {
            return a2;
        }

        public void setA2(ArrayList<SmallTargetData> a2) {
            this.a2 = a2;
        }

        public ArrayList<SmallTargetData> getA3() {
            return a3;
        }

        public void setA3(ArrayList<SmallTargetData> a3) {
            this.a3 = a3;
        }

        public ArrayList<SmallTargetData> getA4() {
            return a4;
        }

        public void setA4(ArrayList<SmallTargetData> a4) {
            this.a4 = a4;
        }
    }

    /**
     * SmallTargetData is also an inner class. It is tied to an enclosing SmallTargetNotifyBean,
     * not to the TargetMenu that lists it, and needs one to be created.
     */
    public class SmallTargetData implements Serializable {

        /**
         * All thirteen fields are Strings, so sort, week and open hold whatever text they were
         * given. Comparing sort values as strings puts "10" before "9".
         */
        private String id;
        private String sort;
        private String mer_id;
        private String title;
        private String act_type;
        private String open_style;
        private String url;
        private String pic;
        /**
         * time_slot here belongs to a single entry and is separate from the bean's own top-level
         * time_slot field.
         */
        private String time_slot;
        private String time_dian;
        private String week;
        private String open;
        private String des_id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public String getMer_id() {
            return mer_id;
        }

        public void setMer_id(String mer_id) {
            this.mer_id = mer_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAct_type() {
            return act_type;
        }

        public void setAct_type(String act_type) {
            this.act_type = act_type;
        }

        public String getOpen_style() {
            return open_style;
        }

        public void setOpen_style(String open_style) {
            this.open_style = open_style;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getTime_slot() {
            return time_slot;
        }

        public void setTime_slot(String time_slot) {
            this.time_slot = time_slot;
        }

        public String getTime_dian() {
            return time_dian;
        }

        public void setTime_dian(String time_dian) {
            this.time_dian = time_dian;
        }

        public String getWeek() {
            return week;
        }

        public void setWeek(String week) {
            this.week = week;
        }

        public String getOpen() {
            return open;
        }

        public void setOpen(String open) {
            this.open = open;
        }

        public String getDes_id() {
            return des_id;
        }

        public void setDes_id(String des_id) {
            this.des_id = des_id;
        }
    }

}

/*
 * Serializable snapshot of one walk-match activity, built in WalkMatchPresenter by
 * GsonUtils.fromJson from the info reply's data object and handed to the view's onLoadSuccess. It
 * groups the user's nickname and image, numbered enlist flags and step thresholds, current step
 * and period data, several coin totals, countdown values, and an optional popup described by the
 * nested PopupDetailBean. Every member is a plain getter or setter, so no relation among the
 * coins, counts or flags is checked or derived here; any consistency comes from whoever fills the
 * object.
 */
package com.pelraria.busniess.walkmatch.bean;

import java.io.Serializable;

public class WalkMatchBean implements Serializable {

    private String nickname;

    private String user_img;

    /**
     * The numbered fields apply_tomorrow_1/2 and step_base_1/2 are stored independently. Nothing
     * here links a number in one name to the same number in another.
     */
    private int apply_tomorrow_1;

    private int apply_tomorrow_2;

    private int step_base_1;

    private int step_base_2;

    /**
     * period and period_next are kept as raw strings and are not parsed or checked here.
     */
    private String period;

    private String period_next;

    /**
     * status and activity_type are bare ints. No named constants for their values exist in this
     * class.
     */
    private int status;
    private int activity_type;

    private int step;

    private int p_finish;

    private int next_coin_base;

    private int task_coin;

    /**
     * tomorrow_time is the only long field, so it can hold values past 2147483647, which the int
     * count_down below cannot.
     */
    private long tomorrow_time;

    private int count_down;

    /**
     * show_dot and popup are ints rather than booleans, so a caller must decide which values count
     * as on; an unset value reads as 0.
     */
    private int show_dot;

    private int popup;

    /**
     * total_coin, expect_coin, tomorrow_total_coin, balance_coin, task_coin and next_coin_base are
     * separate ints. None is computed from another here.
     */
    private int total_coin;

    private int expect_coin;

    private int tomorrow_total_coin;

    /**
     * popup_detail is null until set and may stay null after parsing, so check it before reading
     * its fields.
     */
    private PopupDetailBean popup_detail;

    private int p_today;

    private int p_tomorrow;

    private int balance_coin;
    private int submit_step;

    public int getApply_tomorrow_1() {
        return apply_tomorrow_1;
    }

    public void setApply_tomorrow_1(int apply_tomorrow_1) {
        this.apply_tomorrow_1 = apply_tomorrow_1;
    }

    public int getApply_tomorrow_2() {
        return apply_tomorrow_2;
    }

    public void setApply_tomorrow_2(int apply_tomorrow_2) {
        this.apply_tomorrow_2 = apply_tomorrow_2;
    }

    public int getStep_base_1() {
        return step_base_1;
    }

    public void setStep_base_1(int step_base_1) {
        this.step_base_1 = step_base_1;
    }

    public int getStep_base_2() {
        return step_base_2;
    }

    public void setStep_base_2(int step_base_2) {
        this.step_base_2 = step_base_2;
    }

    public int getActivity_type() {
        return activity_type;
    }

    public void setActivity_type(int activity_type) {
        this.activity_type = activity_type;
    }

    public int getNext_coin_base() {
        return next_coin_base;
    }

    public void setNext_coin_base(int next_coin_base) {
        this.next_coin_base = next_coin_base;
    }

    public int getTask_coin() {
        return task_coin;
    }

    public void setTask_coin(int task_coin) {
        this.task_coin = task_coin;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getPeriod_next() {
        return period_next;
    }

    public void setPeriod_next(String period_next) {
        this.period_next = period_next;
    }

    public int getTotal_coin() {
        return total_coin;
    }

    public void setTotal_coin(int total_coin) {
        this.total_coin = total_coin;
    }

    public int getTomorrow_total_coin() {
        return tomorrow_total_coin;
    }

    public void setTomorrow_total_coin(int tomorrow_total_coin) {
        this.tomorrow_total_coin = tomorrow_total_coin;
    }

    public int getP_today() {
        return p_today;
    }

    public void setP_today(int p_today) {
        this.p_today = p_today;
    }

    public int getP_tomorrow() {
        return p_tomorrow;
    }

    public void setP_tomorrow(int p_tomorrow) {
        this.p_tomorrow = p_tomorrow;
    }

    public int getCount_down() {
        return count_down;
    }

    public void setCount_down(int count_down) {
        this.count_down = count_down;
    }

    public long getTomorrow_time() {
        return tomorrow_time;
    }

    public void setTomorrow_time(long tomorrow_time) {
        this.tomorrow_time = tomorrow_time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public String getUser_img() {
        return user_img;
    }

    public void setUser_img(String user_img) {
        this.user_img = user_img;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getP_finish() {
        return p_finish;
    }

    public void setP_finish(int p_finish) {
        this.p_finish = p_finish;
    }

    public int getExpect_coin() {
        return expect_coin;
    }

    public void setExpect_coin(int expect_coin) {
        this.expect_coin = expect_coin;
    }

    public int getShow_dot() {
        return show_dot;
    }

    public void setShow_dot(int show_dot) {
        this.show_dot = show_dot;
    }

    public int getPopup() {
        return popup;
    }

    public void setPopup(int popup) {
        this.popup = popup;
    }

    public PopupDetailBean getPopup_detail() {
        return popup_detail;
    }

    public void setPopup_detail(PopupDetailBean popup_detail) {
        this.popup_detail = popup_detail;
    }

    public int getBalance_coin() {
        return balance_coin;
    }

    public void setBalance_coin(int balance_coin) {
        this.balance_coin = balance_coin;
    }

    public int getSubmit_step() {
        return submit_step;
    }

    public void setSubmit_step(int submit_step) {
        this.submit_step = submit_step;
    }

    /**
     * Static, so an instance needs no enclosing WalkMatchBean. It must stay Serializable because
     * WalkMatchBean holds it in a field; otherwise serializing a WalkMatchBean with a non-null
     * popup_detail throws NotSerializableException.
     */
    public static class PopupDetailBean implements Serializable{

        private String period;
        private int total_coin;
        private int coin;
        private int apply;
        /**
         * apply and prize are ints with no constants or checks here. finished_num and apply_num
         * are separate counts, and no order between them is enforced.
         */
        private int prize;
        private int finished_num;
        private int apply_num;

        public int getCoin() {
            return coin;
        }

        public void setCoin(int coin) {
            this.coin = coin;
        }

        public String getPeriod() {
            return period;
        }

        public void setPeriod(String period) {
            this.period = period;
        }

        public int getApply() {
            return apply;
        }

        public void setApply(int apply) {
            this.apply = apply;
        }

        public int getPrize() {
            return prize;
        }

        public void setPrize(int prize) {
            this.prize = prize;
        }

        public int getTotal_coin() {
            return total_coin;
        }

        public void setTotal_coin(int total_coin) {
            this.total_coin = total_coin;
        }

        public int getFinished_num() {
            return finished_num;
        }

        public void setFinished_num(int finished_num) {
            this.finished_num = finished_num;
        }

        public int getApply_num() {
            return apply_num;
        }

        public void setApply_num(int apply_num) {
            this.apply_num = apply_num;
        }
    }
}

/*
 * Serializable holder of a code, a message and a nested Data block of integer display styles. No
 * method here assigns these fields. Each getter returns one Data field, or 0 when data is null, so
 * a caller cannot tell a missing block from a field left at 0. Getter names often differ from the
 * field they read, so find a value by reading the getter body.
 */
package com.pelraria.busniess.walk.bean;

import java.io.Serializable;

public class StyleBean implements Serializable {

    int code;
    String message;
    Data data;


    public int getRewardVideoStyle() {
        if (data != null) {
            // getRewardVideoStyle reads jlsp, not a field with a matching name.
            return data.jlsp;
        }
        return 0;
    }

    public int getDiaStyle() {
        if (data != null) {
            // getDiaStyle reads tcgg.
            return data.tcgg;
        }
        return 0;
    }

    public int getAfterVideoFullScreenDialogStyle() {
        if (data != null) {
            return data.video_after_style;
        }
        return 0;
    }

    public int getPopStepFullScreenDialogStyle() {
        if (data != null) {
            return data.popstep;
        }
        return 0;
    }

    public int getPopTaskFullScreenDialogStyle() {
        if (data != null) {
            return data.task_style;
        }
        return 0;
    }

    public int getMoveEveryDayBigFullScreenDialogStyle() {
        if (data != null) {
            return data.popsport;
        }
        return 0;
    }

    public int getSignFullScreenDialogStyle() {
        if (data != null) {
            return data.popcheckin;
        }
        return 0;
    }

    public int getCommonDia1Style() {
        if (data != null) {
            return data.bigtongyong1;
        }
        return 0;
    }

    public int getCommonDia2Style() {
        if (data != null) {
            return data.bigtongyong2;
        }
        return 0;
    }

    public int getCommonDia3Style() {
        if (data != null) {
            return data.bigtongyong3;
        }
        return 0;
    }

    public int getCommonDia4Style() {
        if (data != null) {
            return data.bigtongyong4;
        }
        return 0;
    }

    public int getCommonDia5Style() {
        if (data != null) {
            return data.bigtongyong5;
        }
        return 0;
    }

    public int getPopgetpintDiaStyle() {
        if (data != null) {
            // The getter name is spelled getPopgetpint, while the field is popgetpoint.
            return data.popgetpoint;
        }

        return 0;
    }

    public int getPoplxsyDiaStyle() {
        if (data != null) {
            return data.poplxsy;
        }

        return 0;
    }

    public int getPopddktDiaStyle() {
        if (data != null) {
            return data.popddkt;
        }

        return 0;
    }

    public int getPopmrydDiaStyle() {
        if (data != null) {
            return data.popmryd;
        }

        return 0;
    }

    public int getCJFHDiaStyle() {
        if (data != null) {
            return data.bigcjfh;
        }

        return 0;
    }

    public int getXRFLDiaStyle() {
        if (data != null) {
            return data.bigxrfl;
        }

        return 0;
    }

    /**
     * Data is private, so outside code can reach its values only through the getters above. There
     * is one getter for each of its 18 int fields, and each field defaults to 0.
     */
    private static class Data implements Serializable {
        int tcgg, jlsp, bigtongyong1, bigtongyong2, bigtongyong3, bigtongyong4, bigtongyong5, video_after_style, popstep, task_style, popsport, popcheckin, popgetpoint, poplxsy, popddkt, popmryd, bigcjfh, bigxrfl;
    }
}

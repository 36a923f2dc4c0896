/*
 * Serializable holder for three ints: status, allTaskNum and finishTaskNum. Each defaults to 0,
 * and nothing keeps finishTaskNum at or below allTaskNum.
 */
package com.pelraria.common.bean;

import java.io.Serializable;

public class TaskNotifyInfo implements Serializable {

    private int status;

    private int allTaskNum;

    private int finishTaskNum;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getAllTaskNum() {
        return allTaskNum;
    }

    public void setAllTaskNum(int allTaskNum) {
        this.allTaskNum = allTaskNum;
    }

    public int getFinishTaskNum() {
        return finishTaskNum;
    }

    public void setFinishTaskNum(int finishTaskNum) {
        this.finishTaskNum = finishTaskNum;
    }

}

/*
 * Public-field pair of a raw step count and a duration, read by StepReporter from step counter
 * callbacks.
 */
package com.pelraria.busniess.walk.bean;

/**
 * 步数变化对象
 */

public class StepInfo {

    public int stepCount;
    public long duration;

}

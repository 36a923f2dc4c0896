package com.fenvenex.shadow.base;

/**
 * 任务优先级
 */
public enum Priority {
    /** 立即优先级 */
    IMMEDIATE,
    /** 高优先级 */
    HIGH,
    /** 普通优先级 */
    NORMAL,
    /** 低优先级 */
    LOW
}

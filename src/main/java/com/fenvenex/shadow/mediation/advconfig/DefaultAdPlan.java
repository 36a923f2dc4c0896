package com.fenvenex.shadow.mediation.advconfig;

/**
 * 兜底配置
 */
public class DefaultAdPlan extends AdPlan {
}

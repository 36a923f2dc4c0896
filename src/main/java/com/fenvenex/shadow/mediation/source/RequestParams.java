/*
 * Mutable set of per-request settings read by the loading code: slot id, timeout mode, start time,
 * bidding flag and free-form string extras. Priority, scene type and ecpm have only getters here,
 * so they stay 0, and enabled stays true.
 */
package com.fenvenex.shadow.mediation.source;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class RequestParams {

    // 加载超时时间
    private int timeout;

    // 广告位id
    private String slotId;

    // 是否为竞价请求
    private boolean bidding;

    // 优先级
    private int priority;

    // 场景类型
    private int sceneType;

    private int ecpm;

    private boolean enabled = true;

    /**
     * MaterialRoller uses this as the maximum wait, in milliseconds, on the semaphore for each
     * primary slot, not as a clock time.
     */
    private long startTime;

    private Map<String, String> extras = new HashMap<>();

    public String getSlotId() {
        return slotId;
    }

    /**
     * Treated as a mode by MaterialRoller: 2 selects a 10 second overall timeout, and any other
     * value selects 15 seconds.
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    /**
     * Null or empty keys are silently dropped, and getExtra returns null for them; a null value is
     * stored under a valid key.
     */
    public void putExtra(String key, String value) {
        if (!TextUtils.isEmpty(key)) {
            this.extras.put(key, value);
        }
    }

    public void setBidding(boolean bidding) {
        this.bidding = bidding;
    }

    public int getTimeout() {
        return timeout;
    }

    public String getExtra(String key) {
        if (!TextUtils.isEmpty(key)) {
            return this.extras.get(key);
        }
        return null;
    }

    public int getPriority() {
        return priority;
    }

    public int getSceneType() {
        return sceneType;
    }

    public int getEcpm() {
        return ecpm;
    }

    public long getStartTime() {
        return startTime;
    }

    public boolean isBidding() {
        return bidding;
    }

    public boolean isEnabled() {
        return enabled;
    }
}

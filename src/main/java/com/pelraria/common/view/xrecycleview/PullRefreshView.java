/*
 * Contract for a header driven by drag offsets and numeric states.
 */
package com.pelraria.common.view.xrecycleview;

public interface PullRefreshView{
    void pull(float dOffset);
    void setState(int state);
}

/*
 * Contract for material that can be rendered. createView builds its view; registerInteraction or
 * bindDisplay wires click and creative views to a ShowListener; onExpose and onClick report
 * exposure and clicks. getItems gives the media items and getAdType2 gives a numeric type.
 */
package com.fenvenex.shadow.mediation.source;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fenvenex.shadow.mediation.callback.AdMaterial;
import com.fenvenex.shadow.mediation.callback.ShowListener;
import com.fenvenex.shadow.mediation.display.DisplayConfig;
import com.fenvenex.shadow.mediation.display.contract.DisplayCallback;

import java.util.List;

public interface DisplayableMaterial extends AdMaterial{

    int getAdType2();

    void onExpose();

    void onClick();

    /**
     * 创建关联的view
     */
    View createView(Context context);

    /**
     * 注册SDK标准点击事件
     */
    void registerInteraction(Context context, ViewGroup container, List<View> clickViews, List<View> creativeViews,
                             View imageView, ShowListener listener);

    void bindDisplay(DisplayCallback callback, DisplayConfig config, ShowListener listener);

    List<MaterialItem> getItems();

}

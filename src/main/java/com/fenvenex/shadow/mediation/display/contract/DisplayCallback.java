/*
 * Accessors a host uses to reach an ad layout's parts, including text, icon, media, containers,
 * info bar, close and title views. It also covers attaching the content to a wrapper, clearing
 * that wrapper and registering a touch listener.
 */
package com.fenvenex.shadow.mediation.display.contract;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvenex.shadow.mediation.display.AdvView;

public interface DisplayCallback {
    void attachTo(ViewGroup wrapper);

    void clearWrapper();

    TextView getTitleView();

    TextView getDescView();

    ImageView getIconView();

    ViewGroup getAdvContent();

    ViewGroup getWrapper();

    ViewGroup getCustomRenderContainer();

    ViewGroup getTemplateRenderContainer();

    InfoBarView getInfoBar();

    View getCloseView();

    MediaDisplay getMediaView();

    View getTitleBar();

    View getRoot();

    TextView getActionButton();

    void setBaseTouchListener(AdvView.BaseTouchListener touchListener);
}

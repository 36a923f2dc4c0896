package android.shadow.branch.widgets;

import android.content.Context;

import com.fenvenex.xm.newvideo.view.VideoView;

/**
 * The video player view handed to the ad SDK through WidgetFactory; it plays with the XM SDK's
 * VideoView.
 */
public class AdWidgetView extends VideoView {

    public AdWidgetView(Context context) {
        super(context);
    }
}

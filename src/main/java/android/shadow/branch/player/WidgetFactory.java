/*
 * Implements VideoPlayerFactory by returning a new VideoView for the given context on each call,
 * so every caller gets its own player instance.
 */
package android.shadow.branch.player;

import android.content.Context;

import com.fenvenex.xm.newvideo.view.VideoView;
import com.fenvenex.shadow.base.VideoPlayer;
import com.fenvenex.shadow.base.VideoPlayerFactory;

public class WidgetFactory implements VideoPlayerFactory {
    @Override
    public VideoPlayer createPlayer(Context context) {
        return new VideoView(context);
    }
}

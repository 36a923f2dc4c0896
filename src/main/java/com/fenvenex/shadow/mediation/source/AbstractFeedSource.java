/*
 * Feed material base that passes its AdData2 config to NativeAdSource unchanged.
 */
package com.fenvenex.shadow.mediation.source;

import com.fenvenex.shadow.mediation.callback.AdData2;

public abstract class AbstractFeedSource extends NativeAdSource implements FeedSource {

    public AbstractFeedSource(AdData2 config) {
        super(config);
    }

}

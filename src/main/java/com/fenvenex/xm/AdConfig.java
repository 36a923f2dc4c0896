/*
 * Immutable-from-outside bundle of collaborators: a GeoInfo, Environment2, RequestSigner,
 * VideoPlayerFactory, ImageLoader, HttpStack, ConsentChecker and a debug flag. AdManager.init
 * hands the bundle on to the ad ImageLoader. The constructor is private, so instances come only
 * from AdConfigBuilder, whose build() copies the builder's fields into the config and returns it.
 */
package com.fenvenex.xm;

import com.fenvenex.shadow.base.ConsentChecker;
import com.fenvenex.shadow.base.Environment2;
import com.fenvenex.shadow.base.GeoInfo;
import com.fenvenex.shadow.base.HttpStack;
import com.fenvenex.shadow.base.ImageLoader;
import com.fenvenex.shadow.base.RequestSigner;
import com.fenvenex.shadow.base.VideoPlayerFactory;

public class AdConfig {

    private GeoInfo loader;
    private Environment2 strategy;
    private RequestSigner playConfig;
    private VideoPlayerFactory nativeAd;
    private ImageLoader slot;
    private boolean debug;
    private HttpStack callback;
    private ConsentChecker adInfo;

    public ConsentChecker getAdInfo() {
        return adInfo;
    }

    public VideoPlayerFactory getNativeAd() {
        return nativeAd;
    }

    private AdConfig() {
    }

    public static class AdConfigBuilder {
        /**
         * The builder creates its AdConfig once, when the builder itself is created, so every
         * build() call fills and returns that same object; building twice gives one instance
         * holding the later values.
         */
        private final AdConfig config = new AdConfig();

        private GeoInfo loader;
        private Environment2 strategy;
        private RequestSigner playConfig;
        private VideoPlayerFactory nativeAd;
        private ImageLoader slot;
        private boolean debug;
        private HttpStack callback;
        private ConsentChecker adInfo;

        public AdConfigBuilder withNativeAd(VideoPlayerFactory nativeAd) {
            this.nativeAd = nativeAd;
            return this;
        }

        /**
         * Copies every builder field across, so any field never set arrives as the Java default
         * (null, or false for debug).
         */
        public AdConfig build() {
            config.loader = loader;
            config.strategy = strategy;
            config.nativeAd = nativeAd;
            config.slot = slot;
            config.debug = debug;
            config.playConfig = playConfig;
            config.adInfo = adInfo;
            config.callback = callback;
            return config;
        }
    }
}

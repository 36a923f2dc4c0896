/*
 * Holds the services and flags the mediation layer starts with, assembled through the nested
 * Builder. Callers chain the Builder's setters, each of which returns the same Builder, and then
 * call build(). build() copies every Builder field into a fresh instance, so any setter not called
 * leaves its getter returning null or false. Only getters are public on the built object, so its
 * values change only by building another one.
 */
package com.fenvenex.shadow.mediation;

import android.app.Application;

import com.fenvenex.shadow.base.Environment2;
import com.fenvenex.shadow.base.GeoInfo;
import com.fenvenex.shadow.base.HttpStack;
import com.fenvenex.shadow.base.ImageLoader;
import com.fenvenex.shadow.base.UrlProvider;
import com.fenvenex.shadow.mediation.callback.ProviderFactory;

public class MediationConfig {

    private Application application;

    private ImageLoader downloader;

    private GeoInfo logger;

    private Environment2 imageLoader;

    private ProviderFactory eventListener;

    private boolean debugEnabled;

    private HttpStack strategy;

    private UrlProvider tracker;

    private boolean sandbox;

    public Application getApplication() {
        return application;
    }

    public ImageLoader getDownloader() {
        return downloader;
    }

    public GeoInfo getLogger() {
        return logger;
    }

    public Environment2 getImageLoader() {
        return imageLoader;
    }

    public ProviderFactory getEventListener() {
        return eventListener;
    }

    public HttpStack getStrategy() {
        return strategy;
    }

    public UrlProvider getTracker() {
        return tracker;
    }

    /**
     * Reads the sandbox field, which Builder.setDebugEnabled fills, so this returns the value
     * passed there.
     */
    public boolean isDebugEnabled() {
        return sandbox;
    }

    /**
     * Private, so instances come only from Builder.build, which writes the fields directly.
     */
    private MediationConfig() {

    }

    public static class Builder {
        private Application application;
        private ImageLoader downloader;
        private UrlProvider tracker;
        private Environment2 imageLoader;
        private GeoInfo logger;
        private ProviderFactory eventListener;
        private HttpStack strategy;
        private boolean sandbox;
        private boolean debugEnabled;

        public MediationConfig.Builder setApplication(Application config) {
            this.application = config;
            return this;
        }

        public MediationConfig.Builder setDownloader(ImageLoader iDownLoad) {
            this.downloader = iDownLoad;
            return this;
        }

        public MediationConfig.Builder setTracker(UrlProvider iTracker) {
            this.tracker = iTracker;
            return this;
        }

        public MediationConfig.Builder setStrategy(HttpStack strategy) {
            this.strategy = strategy;
            return this;
        }

        public MediationConfig.Builder setImageLoader(Environment2 imageLoader) {
            this.imageLoader = imageLoader;
            return this;
        }

        public MediationConfig.Builder setEventListener(ProviderFactory eventListener) {
            this.eventListener = eventListener;
            return this;
        }

        /**
         * Stores the flag in sandbox, the field that build() copies into the config and that
         * isDebugEnabled reads.
         */
        public MediationConfig.Builder setDebugEnabled(boolean debugEnabled) {
            this.sandbox = debugEnabled;
            return this;
        }

        /**
         * Each call makes a new config from the Builder's current values. One Builder can
         * therefore produce several configs, and later setter calls do not touch configs already
         * built.
         */
        public MediationConfig build() {
            MediationConfig config = new MediationConfig();
            config.application = this.application;
            config.downloader = this.downloader;
            config.logger = this.logger;
            config.imageLoader = this.imageLoader;
            config.eventListener = this.eventListener;
            config.debugEnabled = this.debugEnabled;
            config.strategy = this.strategy;
            config.tracker = this.tracker;
            config.sandbox = this.sandbox;
            return config;
        }
    }
}

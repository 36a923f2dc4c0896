package com.fenvenex.shadow.mediation.source;

/**
 * A reward video source as loaders hand it to the mediation.
 */
public interface RewardVideoMaterial extends ShowableSource {
}

/*
 * Holds the single url field that open passes to MediaPlayer.setDataSource.
 */
package com.fenvenex.xm.media.source;

/**
 * What a MediaPlayerWrapper plays: a URL or a local file path.
 */
public class MediaSource {
    public String url;
}

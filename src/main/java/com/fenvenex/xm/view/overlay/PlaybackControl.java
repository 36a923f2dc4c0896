/*
 * Declares paired play and pause calls taking no arguments and returning nothing.
 */
package com.fenvenex.xm.view.overlay;

public interface PlaybackControl {
    void play();

    void pause();
}

/*
 * Wraps an int state, of which only the value 1 counts as ready.
 */
package com.fenvenex.shadow.mediation.source;

public class ReadyFlag {

    private int state;

    public ReadyFlag(int state) {
        this.state = state;
    }

    public final boolean isReady() {
        return state == 1;
    }

}

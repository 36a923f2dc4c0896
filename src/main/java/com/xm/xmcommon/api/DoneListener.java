/*
 * Single-method interface called once some work has finished.
 */
package com.xm.xmcommon.api;

public interface DoneListener {

    void onDone();
}

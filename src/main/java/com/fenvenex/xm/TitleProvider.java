/*
 * Result type of a text ad load, exposing only a title.
 */
package com.fenvenex.xm;

public interface TitleProvider {

    String getTitle();
}

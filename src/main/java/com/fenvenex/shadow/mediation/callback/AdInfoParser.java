/*
 * Looks up a named value, either as a string or as an int within a given JSON string.
 */
package com.fenvenex.shadow.mediation.callback;

public interface AdInfoParser {
    String parseString(String adName);

    int parseInt(String json, String adName);
}

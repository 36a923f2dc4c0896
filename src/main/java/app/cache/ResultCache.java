/*
 * Holds only a nested type with no members; neither class keeps state.
 */
package app.cache;

/**
 * Cache of request results; ResultExtra is the cache data a successful Result can carry.
 */
public class ResultCache {

    public static class ResultExtra {
    }
}

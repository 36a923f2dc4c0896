/*
 * Checked exception that carries an integer code alongside its message, so load failures can be
 * reported numerically. Constants 1 to 10 name the codes raised by the loading code.
 * MaterialRoller also passes codes outside this set, such as 90002 when every slot fails.
 */
package com.fenvenex.shadow.mediation.source;

public class LoadMaterialError extends Exception {

    public static final int ERROR_FREQUENCY_LIMIT = 1;

    public static final int ERROR_CONFIG_OFF = 2;

    public static final int ERROR_EMPTY_CONFIG = 3;

    public static final int ERROR_TIMEOUT = 4;

    public static final int ERROR_CALLBACK_ERROR = 5;

    public static final int ERROR_CALLBACK_EMPTY = 6;

    public static final int ERROR_EMPTY_SOURCE = 7;

    public static final int ERROR_INCONSISTENT_SLOT_TYPE = 8;

    public static final int ERROR_VIDEO_CACHE_FAILED = 9;

    public static final int ERROR_VIDEO_MAX_NUM_FAILED = 10;

    private final int code;

    public LoadMaterialError(int code, String message) {
        super(message);
        this.code = code;
    }

    public LoadMaterialError(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

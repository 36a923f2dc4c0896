/*
 * Preference keys under which MokeInfo reads the wallpaper and daemon running flags.
 */
package com.xm.xmcommon.business.moke;

public class MokeKeys {

    public static String wallpaperRunningKey = "moke_is_wallpaper_running";

    public static String daemonRunningKey = "moke_is_daemon_service_running";
}

package com.fenvenex.shadow.branch.source.constants;

/**
 * appId is static and mutable, and stays null until some caller assigns it.
 */
public class AppConstants {
    public static String appId;
}

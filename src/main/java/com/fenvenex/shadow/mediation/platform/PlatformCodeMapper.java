/*
 * Converts platform marker strings into the integer codes that PlatformFilter and
 * PlatformInfo.getSdkName take, and derives a 16-character cache key from the app id plus a key.
 * MaterialRegistry exposes it as an AdInfoParser.
 */
package com.fenvenex.shadow.mediation.platform;

import android.text.TextUtils;

import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.shadow.mediation.callback.AdInfoParser;

public class PlatformCodeMapper implements AdInfoParser {
    @Override
    public int parseInt(String key, String value) {
        // key is not read, and matching is exact and case-sensitive. Three markers share code 2,
        // no marker yields 5, and null or unmatched input gives -1.
        if ("4".equals(value)) {
            return 1;
        } else if ("10".equals(value) || "K".equals(value) || "o".equals(value)) {
            return 2;
        } else if ("1".equals(value)) {
            return 4;
        } else if ("A".equals(value)) {
            return 3;
        } else if ("q".equals(value)) {
            return 6;
        } else if ("t".equals(value)) {
            return 7;
        } else if ("B".equals(value)) {
            return 8;
        } else if ("r".equals(value)) {
            return 9;
        } else if ("s".equals(value)) {
            return 10;
        } else if ("5".equals(value)) {
            return 11;
        } else if ("L".equals(value)) {
            return 12;
        } else {
            return -1;
        }
    }

    @Override
    public String parseString(String key) {
        // Example: if encodeUrl returns a 32-character string, the key is its first 16 characters.
        // An empty or null key, or a result shorter than 16 characters, gives null.
        String cacheKey = null;
        if (!TextUtils.isEmpty(key)) {
            String data = DelegatingEnvironment.getInstance().getCallback().getAppId();
            data = DelegatingEnvironment.getInstance().encodeUrl(data + key);
            if (!TextUtils.isEmpty(data) && data.length() >= 16) {
                cacheKey = data.substring(0, 16);
            }
        }
        return cacheKey;
    }
}

// Stand-in for a Facebook access token (Facebook sign-in platform, not rebuilt): only the user it belongs to.
package com.facebook;

public class AccessToken {
    private final String userId;

    public AccessToken(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}

// Stand-in for a Facebook login result (Facebook sign-in, not rebuilt).
package com.facebook.login;

import com.facebook.AccessToken;

/**
 * Holds only the token, unlike the real result, which also carries the granted and declined
 * permissions.
 */
public class LoginResult {
    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}

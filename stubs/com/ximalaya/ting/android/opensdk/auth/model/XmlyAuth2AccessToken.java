// Stand-in for the Ximalaya open SDK's XmlyAuth2AccessToken: an OAuth token and when it expires.
package com.ximalaya.ting.android.opensdk.auth.model;

import android.os.Bundle;
import android.text.TextUtils;

public class XmlyAuth2AccessToken {
    private String token;
    private String refreshToken;
    private long expiresAt;
    private String uid;

    public XmlyAuth2AccessToken() {
    }

    public XmlyAuth2AccessToken(String token, String refreshToken, long expiresAt, String uid) {
        this.token = token;
        this.refreshToken = refreshToken;
        this.expiresAt = expiresAt;
        this.uid = uid;
    }

    /** Reads access_token, refresh_token, expires_in (seconds from now) and uid from an authorization result. */
    public static XmlyAuth2AccessToken parseAccessToken(Bundle bundle) {
        XmlyAuth2AccessToken token = new XmlyAuth2AccessToken();
        if (bundle != null) {
            token.token = bundle.getString("access_token");
            token.refreshToken = bundle.getString("refresh_token");
            token.uid = bundle.getString("uid");
            String expiresIn = bundle.getString("expires_in");
            if (!TextUtils.isEmpty(expiresIn) && TextUtils.isDigitsOnly(expiresIn)) {
                token.expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
            }
        }
        return token;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && expiresAt > System.currentTimeMillis();
    }

    public String getToken() {
        return token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public long getExpiresAt() {
        return expiresAt;
    }

    public String getUid() {
        return uid;
    }
}

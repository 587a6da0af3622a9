// Stand-in for the Ximalaya open SDK's AccessTokenKeeper: the Ximalaya token kept in SharedPreferences.
package com.ximalaya.ting.android.opensdk.auth.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ximalaya.ting.android.opensdk.auth.model.XmlyAuth2AccessToken;

public class AccessTokenKeeper {
    private static final String PREFS = "com_ximalaya_sdk_android";

    public static XmlyAuth2AccessToken readAccessToken(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return new XmlyAuth2AccessToken(prefs.getString("access_token", null), prefs.getString("refresh_token", null),
                prefs.getLong("expires_at", 0), prefs.getString("uid", null));
    }

    public static void clear(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().apply();
    }
}

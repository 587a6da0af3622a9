// Stand-in for the Ximalaya open SDK's XmlyAuthInfo: the app's identity for a Ximalaya authorization.
package com.ximalaya.ting.android.opensdk.auth.model;

import android.content.Context;
import android.text.TextUtils;

import com.ximalaya.ting.android.opensdk.httputil.XimalayaException;

public class XmlyAuthInfo {
    private final String appKey;
    private final String packId;
    private final String redirectUrl;
    private final String scope;

    public XmlyAuthInfo(Context context, String appKey, String packId, String redirectUrl, String scope) throws XimalayaException {
        if (TextUtils.isEmpty(appKey)) {
            throw new XimalayaException(NO_APP_KEY, "no Ximalaya app key set");
        }
        this.appKey = appKey;
        this.packId = packId;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
    }

    private static final int NO_APP_KEY = 1002;
}

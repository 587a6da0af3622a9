// Stand-in for the Ximalaya open SDK's XmlySsoHandler (sign-in with the Ximalaya app or web page). Neither
// the Ximalaya app nor its authorization server can be reached here, so an authorization fails at once.
package com.ximalaya.ting.android.opensdk.auth.handler;

import android.app.Activity;
import android.content.Intent;

import com.ximalaya.ting.android.opensdk.auth.call.IXmlyAuthListener;
import com.ximalaya.ting.android.opensdk.auth.exception.XmlyException;
import com.ximalaya.ting.android.opensdk.auth.model.XmlyAuthInfo;

public class XmlySsoHandler {
    private final Activity activity;
    private final XmlyAuthInfo authInfo;

    public XmlySsoHandler(Activity activity, XmlyAuthInfo authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
    }

    public void authorize(IXmlyAuthListener listener) {
        listener.onXmlyException(new XmlyException(authInfo == null
                ? "no Ximalaya app key set"
                : "Ximalaya authorization can't be reached from this device"));
    }

    /** No authorization page was started, so there is no result to take. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}

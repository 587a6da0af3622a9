// Stand-in for Aliyun's one-tap phone-number login (PhoneNumberAuthHelper). It needs the mobile carrier's
// gateway, which isn't here: a token request is answered, on the main thread as the SDK answers, with a
// failure ("no carrier gateway"), so no login page is ever shown and there is none to close.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PhoneNumberAuthHelper {
    static final String CODE_NO_GATEWAY = "600011";

    private final TokenResultListener listener;

    private PhoneNumberAuthHelper(TokenResultListener listener) {
        this.listener = listener;
    }

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        return new PhoneNumberAuthHelper(listener);
    }

    public void getLoginToken(Context context, int timeoutMillis) {
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onTokenFailed("{\"code\":\"" + CODE_NO_GATEWAY + "\",\"msg\":\"no carrier gateway\"}"));
    }

    public void quitLoginPage() {
    }
}

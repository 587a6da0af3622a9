// Stand-in for Aliyun one-tap login's TokenResultListener: the SDK hands each answer over as a JSON string.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}

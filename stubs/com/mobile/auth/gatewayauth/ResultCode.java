// Stand-in for Aliyun one-tap login's ResultCode: the code of an answer that carries the login token.
package com.mobile.auth.gatewayauth;

public class ResultCode {
    public static final String CODE_SUCCESS = "600000";
}

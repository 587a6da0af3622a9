// Stand-in for Aliyun's one-tap phone-number login (PhoneNumberAuthHelper). It needs the mobile carrier's
// gateway, which isn't here, so no login page is ever shown and there is none to close.
package com.mobile.auth.gatewayauth;

public class PhoneNumberAuthHelper {
    private PhoneNumberAuthHelper() {
    }

    public void quitLoginPage() {
    }
}

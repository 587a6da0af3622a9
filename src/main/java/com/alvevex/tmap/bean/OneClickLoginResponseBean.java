package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * Answer of the one-click login.
 */
public class OneClickLoginResponseBean implements Serializable {
    private String id;
    private String auth_token;
    private int expires_in;
    private String phoneNumber;
    private String verifyCode;

    public String getId() {
        return id;
    }

    public String getAuth_token() {
        return auth_token;
    }

    public int getExpires_in() {
        return expires_in;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getVerifyCode() {
        return verifyCode;
    }
}

package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * Answer of the login: the token and its lifetime.
 */
public class LoginResponseBean implements Serializable {
    private String id;
    private String auth_token;
    private int auth_type;
    private int expires_in;
    private String verifyCode;

    public String getId() {
        return id;
    }

    public String getAuth_token() {
        return auth_token;
    }

    public int getAuth_type() {
        return auth_type;
    }

    public int getExpires_in() {
        return expires_in;
    }

    public String getVerifyCode() {
        return verifyCode;
    }
}

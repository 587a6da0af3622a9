package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * Answer of the login, OSS token and MQTT account calls; each call fills its own part.
 */
public class UserResponseBean implements Serializable {
    private UserInfo user;
    private String token;
    private String accessKeyId;
    private String accessKeySecret;
    private int expireIn;
    private String bucketName;
    private String objectName;
    private boolean isHasUrl;
    private String inviteId;
    private String clientId;
    private String username;
    private String password;
    private String server;
    private String invite_code;

    public UserInfo getUser() {
        return user;
    }

    public String getToken() {
        return token;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public int getExpireIn() {
        return expireIn;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getObjectName() {
        return objectName;
    }

    public boolean isHasUrl() {
        return isHasUrl;
    }

    public String getInviteId() {
        return inviteId;
    }

    public String getClientId() {
        return clientId;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getServer() {
        return server;
    }

    public String getInvite_code() {
        return invite_code;
    }
}

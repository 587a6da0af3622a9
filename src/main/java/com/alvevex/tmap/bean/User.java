package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * An account's user name and password.
 */
public class User implements Serializable {
    private String username;
    private String password;

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}

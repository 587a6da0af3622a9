/*
 * Holds one user GUID string, which stays null until setUserGuid runs.
 */
package com.alvevex.tmap.bean;

public class BleConnectBean {

   private String userGuid;

    public String getUserGuid() {
        return userGuid;
    }

    public void setUserGuid(String userGuid) {
        this.userGuid = userGuid;
    }
}

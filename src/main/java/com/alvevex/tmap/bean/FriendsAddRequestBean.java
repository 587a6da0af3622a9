/*
 * Request body for adding friends: a list of target user ids and one message.
 */
package com.alvevex.tmap.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class FriendsAddRequestBean implements Serializable{
    private ArrayList<String> targetUserIds;
    private String message;

    public FriendsAddRequestBean() {
    }

    /**
     * Keeps the given list object itself, so later changes the caller makes to that list show up
     * in this bean.
     */
    public FriendsAddRequestBean(ArrayList<String> targetUserIds, String message) {
        this.targetUserIds = targetUserIds;
        this.message = message;
    }

    @Override
    public String toString() {
        // The list prints through ArrayList.toString, as comma-separated values in brackets.
        return "FriendsAddRequestBean{" +
                "targetUserIds=" + targetUserIds +
                ", message='" + message + '\'' +
                '}';
    }

    public ArrayList<String> getTargetUserIds() {
        return targetUserIds;
    }

    public void setTargetUserIds(ArrayList<String> targetUserIds) {
        this.targetUserIds = targetUserIds;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

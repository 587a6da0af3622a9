package com.alvevex.tmap.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Body of the friend calls; each call fills the fields it needs.
 */
public class FriendRequestBean implements Serializable {
    private String friendId;
    private String targetUserId;
    private String remarkName;
    private String message;
    private boolean fromAbout;
    private List<String> phoneNumbers;

    public FriendRequestBean() {
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public void setTargetUserId(String targetUserId) {
        this.targetUserId = targetUserId;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setFromAbout(boolean fromAbout) {
        this.fromAbout = fromAbout;
    }

    public void setPhoneNumbers(List<String> phoneNumbers) {
        this.phoneNumbers = phoneNumbers;
    }
}

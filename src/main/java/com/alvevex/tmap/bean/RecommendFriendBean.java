package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * 可能认识的人: a suggested friend, ticked in the suggestion dialog.
 */
public class RecommendFriendBean implements Serializable {
    private String userId;
    private String nickname;
    private String avatar;
    private boolean isChecked;

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}

/*
 * Pairs a friend name with a matching name and an int selectNum, each reached through a plain
 * getter and setter.
 */
package com.alvevex.tmap.bean;

public class FriendsMathingBean {
    private String wxFriendName;
    private String wxFriendMatchingName;

    public String getWxFriendName() {
        return wxFriendName;
    }

    public void setWxFriendName(String wxFriendName) {
        this.wxFriendName = wxFriendName;
    }

    public String getWxFriendMatchingName() {
        return wxFriendMatchingName;
    }

    public void setWxFriendMatchingName(String wxFriendMatchingName) {
        this.wxFriendMatchingName = wxFriendMatchingName;
    }

    public int getSelectNum() {
        return selectNum;
    }

    public void setSelectNum(int selectNum) {
        this.selectNum = selectNum;
    }

    /**
     * Declared after its accessors; as a primitive int it starts at 0.
     */
    private int selectNum;
}

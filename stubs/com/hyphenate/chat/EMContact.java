// Stand-in for the Hyphenate (Easemob) IM SDK's EMContact: a user name with a nick name.
package com.hyphenate.chat;

public class EMContact {
    protected String username;
    protected String nick;

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nick;
    }

    public void setNickname(String nick) {
        this.nick = nick;
    }
}

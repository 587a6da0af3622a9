/*
 * Extends the Hyphenate EMContact with an avatar and an initial letter, and bases equality and
 * hashing on the username alone.
 */
package com.alvevex.tmap.bean;

import com.hyphenate.chat.EMContact;

public class EaseUser extends EMContact{
    protected String avatar;
    protected String initialLetter;

    public EaseUser(String username){
        this.username = username;
    }

    public String getInitialLetter() {
        // A null initial letter is replaced by an empty string and stored, so this getter never
        // returns null.
        if(initialLetter == null){
            initialLetter = "";
        }
        return initialLetter;
    }

    public void setInitialLetter(String initialLetter) {
        this.initialLetter = initialLetter;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public int hashCode() {
        // Users with the same username are equal and hash alike; getUsername must be non-null, or
        // this call throws.
        return getUsername().hashCode()*17;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj == null || !(obj instanceof EaseUser))
            return false;
        return getUsername().equals(((EaseUser) obj).getUsername());
    }

    @Override
    public String toString(){
        // Shows the nickname when one is set, otherwise the username.
        return nick == null ? username : nick;
    }
}

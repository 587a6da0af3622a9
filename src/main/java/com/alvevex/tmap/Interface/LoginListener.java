/*
 * A single callback that reports a login result as a numeric code plus message text.
 */
package com.alvevex.tmap.Interface;

public interface LoginListener {

    void onLoginResult(int code, String message);
}

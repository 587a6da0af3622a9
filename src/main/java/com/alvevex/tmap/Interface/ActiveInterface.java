/*
 * Two requests, each keyed by a string id: one signs up, the other cancels that signup.
 */
package com.alvevex.tmap.Interface;

public interface ActiveInterface {

    void reqActiveSignUp(String id);

    void reqActiveSignUpCancel(String id);
}

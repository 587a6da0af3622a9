/*
 * Declares one request, taking no arguments, that fetches the novice info.
 */
package com.alvevex.tmap.Interface;

public interface NoviceInterface {

    void getNoviceInfo();
}

/*
 * Declares one request, taking no arguments, that fetches a URL.
 */
package com.alvevex.tmap.Interface;

public interface ReqUnicomInterface {

    void getUnicomUrl();
}

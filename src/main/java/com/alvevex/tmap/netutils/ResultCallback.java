/*
 * onSuccess receives raw response text, onFault a message and onError an HTTP status.
 */
package com.alvevex.tmap.netutils;

public interface ResultCallback {
    void onSuccess(String rawString);
    void onFault(String errorMsg);
    void onError(int error);
}

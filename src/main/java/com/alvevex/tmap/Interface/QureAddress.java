/*
 * Success and failure callbacks, both taking a code and a boolean named position.
 */
package com.alvevex.tmap.Interface;

public interface QureAddress {
    void Success(int code,boolean position);
    void fail(int code,boolean position);
}

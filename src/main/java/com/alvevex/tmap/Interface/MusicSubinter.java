/*
 * Subscription outcome callbacks; success and failure share the same code-and-message signature.
 */
package com.alvevex.tmap.Interface;

public interface MusicSubinter {
    /**
     *订阅成功
     */
    void Success(int code, String message);

    /**
     * 订阅失败
     */
    void fail(int code, String message);

}

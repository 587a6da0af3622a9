/*
 * Receives a fetched URL bean on success, or a numeric code and a message on failure.
 */
package com.alvevex.tmap.Interface;

import com.alvevex.tmap.bean.UnicomUrlBean;

public interface GetUnicomUrlView {
    void getUnicomUrlSuccess(UnicomUrlBean unicomUrlBean);
    void getUnicomUrlFailed(int code, String message);
}

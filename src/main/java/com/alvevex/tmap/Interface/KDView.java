/*
 * Receives the KDInfoBean list on success, or a code and a message on failure.
 */
package com.alvevex.tmap.Interface;

import com.alvevex.tmap.bean.KDInfoBean;

import java.util.List;

public interface KDView {
    void reqKDSuccess(List<KDInfoBean> newList);
    void reqKDFailed(int code, String message);
}

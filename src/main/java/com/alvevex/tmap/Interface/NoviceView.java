/*
 * Receives novice info as a NoviceBean list, or a code and error text on failure.
 */
package com.alvevex.tmap.Interface;

import com.alvevex.tmap.bean.NoviceBean;

import java.util.List;

public interface NoviceView {

    void getNoviceInfoSuccess(List<NoviceBean> list);

    void getNoviceInfoFail(int code, String error);
}

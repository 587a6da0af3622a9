/*
 * Results for integral requests: the success methods hand over RankingBean or TaskNewRBean lists,
 * or nothing for an add, and every failure passes a code and error text.
 */
package com.alvevex.tmap.Interface;

import com.alvevex.tmap.bean.RankingBean;
import com.alvevex.tmap.bean.TaskNewRBean;

import java.util.List;

public interface IntegralInfoView {

    void setIntegralInfoSuccess(List<RankingBean> list);

    void setIntegralInfoFail(int code, String error);

    void addIntegralSuccess();

    void addIntegralFail(int code, String error);

    void getIntegralListSuccess(List<TaskNewRBean> list);

    void getIntegralListFail(int code, String error);
}

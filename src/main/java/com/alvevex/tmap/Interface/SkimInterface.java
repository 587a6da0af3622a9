package com.alvevex.tmap.Interface;

import com.alvevex.tmap.bean.ZanRequestBean;

/**
 * 动态详情页的请求：上报浏览、取详情、取点赞。
 */
public interface SkimInterface {
    void reportSkim(String streetId);

    void getStreetDetInfo(String streetId);

    void getZan(ZanRequestBean bean);
}

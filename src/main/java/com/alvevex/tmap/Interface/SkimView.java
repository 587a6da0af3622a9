package com.alvevex.tmap.Interface;

import com.alvevex.tmap.bean.StreetDetInfoBean;
import com.alvevex.tmap.bean.ZanBean;

import java.util.List;

/**
 * 动态详情页：浏览上报、详情、点赞列表的结果。
 */
public interface SkimView {
    void getStreetSkimSuccess();

    void getStreetSkimFail(int code, String message);

    void getStreetDetailInfoSuccess(List<StreetDetInfoBean> dataList, String msg);

    void getStreetDetailInfoFail(int code, String message);

    void getZanSuccess(List<ZanBean> dataList);

    void getZanFail(int code, String message);
}

package com.alvevex.tmap.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 充电站列表: the charging stations near a place.
 */
public class ChargeListBean implements Serializable {
    private List<ChargeInfoBean> stationInfos;

    public List<ChargeInfoBean> getStationInfos() {
        return stationInfos;
    }
}

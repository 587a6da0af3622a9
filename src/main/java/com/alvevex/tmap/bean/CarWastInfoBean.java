package com.alvevex.tmap.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A car-wash shop's services.
 */
public class CarWastInfoBean implements Serializable {
    private List<CarWastDetailBean.ServiceInfo> serviceList;

    public List<CarWastDetailBean.ServiceInfo> getServiceList() {
        return serviceList;
    }
}

/*
 * Wraps a list of AddressInfoBean entries under the field data; the list is null until set.
 */
package com.alvevex.tmap.bean;

import java.util.List;

/**
 * 记录位置所有数据
 */

public class RecordLocationBean {
    private List<AddressInfoBean> data;

    public List<AddressInfoBean> getData() {
        return data;
    }

    public void setData(List<AddressInfoBean> data) {
        this.data = data;
    }
}

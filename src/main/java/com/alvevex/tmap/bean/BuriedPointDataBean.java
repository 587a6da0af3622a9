/*
 * Wraps a list of BuriedPointBean records from the EMdb.db package so that the list travels as a
 * single object.
 */
package com.alvevex.tmap.bean;

import com.alvevex.tmap.EMdb.db.BuriedPointBean;

import java.util.List;

public class BuriedPointDataBean {
    /**
     * Null until setBuriedPointDtoList is called.
     */
    private List<BuriedPointBean> buriedPointDtoList;

    public List<BuriedPointBean> getBuriedPointDtoList() {
        return buriedPointDtoList;
    }

    public void setBuriedPointDtoList(List<BuriedPointBean> buriedPointDtoList) {
        this.buriedPointDtoList = buriedPointDtoList;
    }
}

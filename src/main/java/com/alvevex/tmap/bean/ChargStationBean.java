/*
 * Holds the values for a paged search: a location string, a page number and size, and optional
 * chargeType and onlyIdle filters. All fields are set together by the single constructor, and each
 * can be changed later.
 */
package com.alvevex.tmap.bean;

public class ChargStationBean {
    /**
     * No validation is done here, so zero or negative page values and a null location are stored
     * as given.
     */
    public ChargStationBean(String location, int pageNo, int pageSize, Integer chargeType, Integer onlyIdle) {
        this.location = location;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.chargeType = chargeType;
        this.onlyIdle = onlyIdle;
    }

    private String location;
    private int pageNo;
    private int pageSize;
    /**
     * Boxed Integer, unlike pageNo and pageSize, so both filters can be null when no value is
     * supplied.
     */
    private Integer chargeType;
    private Integer onlyIdle;

    public Integer getChargeType() {
        return chargeType;
    }

    public void setChargeType(Integer chargeType) {
        this.chargeType = chargeType;
    }

    public Integer getOnlyIdle() {
        return onlyIdle;
    }

    public void setOnlyIdle(Integer onlyIdle) {
        this.onlyIdle = onlyIdle;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}

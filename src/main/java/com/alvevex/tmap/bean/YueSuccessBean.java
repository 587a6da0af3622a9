package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * Answer of a reservation.
 */
public class YueSuccessBean implements Serializable {
    private Integer busiId;
    private String busiName;
    private TmapBusinessBean tmapBusinessInfo;

    public Integer getBusiId() {
        return busiId;
    }

    public String getBusiName() {
        return busiName;
    }

    public TmapBusinessBean getTmapBusinessInfo() {
        return tmapBusinessInfo;
    }
}

package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * 核销记录: a redeemed goods entry.
 */
public class WriteOffShopRecordBean implements Serializable {
    private long createTime;
    private String pcs;

    public long getCreateTime() {
        return createTime;
    }

    public String getPcs() {
        return pcs;
    }
}

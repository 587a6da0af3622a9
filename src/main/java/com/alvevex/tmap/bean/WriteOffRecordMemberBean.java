package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * 核销记录: a redeemed membership card entry.
 */
public class WriteOffRecordMemberBean implements Serializable {
    private String name;
    private String img;
    private String pcs;
    private long createTime;

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getPcs() {
        return pcs;
    }

    public long getCreateTime() {
        return createTime;
    }
}

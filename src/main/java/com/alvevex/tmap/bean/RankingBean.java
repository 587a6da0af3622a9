package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * 积分排行: one row of the points ranking.
 */
public class RankingBean implements Serializable {
    private String userId;
    private String integralNum;

    public String getUserId() {
        return userId;
    }

    public String getIntegralNum() {
        return integralNum;
    }
}

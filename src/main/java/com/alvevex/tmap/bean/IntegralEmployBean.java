package com.alvevex.tmap.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 积分规则: the user's points, card levels and the behaviours that earn points.
 */
public class IntegralEmployBean implements Serializable {
    private Integer currentIntegral;
    private String integral_rule;
    private Integer sequence;
    private List<UserCardLevelsBean> userCardLevels;
    private List<UserBehaviorVosBean> userBehaviorVos;

    public Integer getCurrentIntegral() {
        return currentIntegral;
    }

    public String getIntegral_rule() {
        return integral_rule;
    }

    public Integer getSequence() {
        return sequence;
    }

    public List<UserCardLevelsBean> getUserCardLevels() {
        return userCardLevels;
    }

    public List<UserBehaviorVosBean> getUserBehaviorVos() {
        return userBehaviorVos;
    }

    public static class UserCardLevelsBean implements Serializable {
        private String integral_rule;
        private String card_name;
        private int integral;
        private int next_integral;
        private int validity;

        public String getIntegral_rule() {
            return integral_rule;
        }

        public String getCard_name() {
            return card_name;
        }

        public int getIntegral() {
            return integral;
        }

        public int getNext_integral() {
            return next_integral;
        }

        public int getValidity() {
            return validity;
        }
    }

    public static class UserBehaviorVosBean implements Serializable {
        private String type;
        private String integral;
        private long createTime;

        public String getType() {
            return type;
        }

        public String getIntegral() {
            return integral;
        }

        public long getCreateTime() {
            return createTime;
        }
    }
}

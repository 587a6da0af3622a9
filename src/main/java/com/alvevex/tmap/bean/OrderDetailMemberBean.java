package com.alvevex.tmap.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 会员卡订单详情: a membership card order with the goods it covers.
 */
public class OrderDetailMemberBean implements Serializable {
    private String cardName;
    private String price;
    private int status;
    private long updateTime;
    private List<MemberShopInfo> splb;

    public String getCardName() {
        return cardName;
    }

    public String getPrice() {
        return price;
    }

    public int getStatus() {
        return status;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public List<MemberShopInfo> getSplb() {
        return splb;
    }

    public static class MemberShopInfo implements Serializable {
        private String name;
        private String img;
        private String price;
        private Integer orderType;

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public String getPrice() {
            return price;
        }

        public Integer getOrderType() {
            return orderType;
        }
    }
}

package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * 会员卡订单详情: a membership card order with the goods it covers.
 */
public class OrderDetailMemberBean implements Serializable {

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

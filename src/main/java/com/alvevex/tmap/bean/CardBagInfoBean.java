package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * 卡包: a card the user holds, with the shop goods it covers.
 */
public class CardBagInfoBean implements Serializable {

    public static class MemberShopInfo implements Serializable {
        private String name;
        private String img;
        private String type;

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public String getType() {
            return type;
        }
    }
}

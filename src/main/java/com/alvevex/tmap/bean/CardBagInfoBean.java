package com.alvevex.tmap.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 卡包: a card the user holds, with the shop goods it covers.
 */
public class CardBagInfoBean implements Serializable {
    private String cardId;
    private String tampId;
    private String orderNumber;
    private String goodsName;
    private String usefulLife;
    private List<MemberShopInfo> splb;

    public String getCardId() {
        return cardId;
    }

    public String getTampId() {
        return tampId;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getUsefulLife() {
        return usefulLife;
    }

    public List<MemberShopInfo> getSplb() {
        return splb;
    }

    public static class MemberShopInfo implements Serializable {
        private String name;
        private String img;
        private String type;
        private XcCardUserGoodsCountDto xcCardUserGoodsCountDto;

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public String getType() {
            return type;
        }

        public XcCardUserGoodsCountDto getXcCardUserGoodsCountDto() {
            return xcCardUserGoodsCountDto;
        }

        public static class XcCardUserGoodsCountDto implements Serializable {
            private int hxcount;
            private int hadcount;

            public int getHxcount() {
                return hxcount;
            }

            public int getHadcount() {
                return hadcount;
            }
        }
    }
}

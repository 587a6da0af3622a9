package com.alvevex.tmap.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 会员卡详情: a membership card of the rights shop, with the shop goods it contains (splb).
 */
public class ShopMemberDetailBean implements Serializable {
    private String id;
    private String commodityId;
    private String cardName;
    private String cardPicture;
    private String cardDetails;
    private String price;
    private String originalPrice;
    private Integer orderType;
    private String usefulLife;
    private String sold;
    private String repertory;
    private String qubie;
    private List<MemberShopInfo> splb;

    public String getId() {
        return id;
    }

    public String getCommodityId() {
        return commodityId;
    }

    public String getCardName() {
        return cardName;
    }

    public String getCardPicture() {
        return cardPicture;
    }

    public String getCardDetails() {
        return cardDetails;
    }

    public String getPrice() {
        return price;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public Integer getOrderType() {
        return orderType;
    }

    public String getUsefulLife() {
        return usefulLife;
    }

    public String getSold() {
        return sold;
    }

    public String getRepertory() {
        return repertory;
    }

    public String getQubie() {
        return qubie;
    }

    public List<MemberShopInfo> getSplb() {
        return splb;
    }

    public static class MemberShopInfo implements Serializable {
        private String raiobId;
        private String raiobName;
        private String name;
        private String img;
        private String price;
        private String originalPrice;

        public String getRaiobId() {
            return raiobId;
        }

        public String getRaiobName() {
            return raiobName;
        }

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public String getPrice() {
            return price;
        }

        public String getOriginalPrice() {
            return originalPrice;
        }
    }
}

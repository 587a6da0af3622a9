package com.alvevex.tmap.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 会员卡: a membership card in the list of the rights shop.
 */
public class ShopMemberBean implements Serializable {
    private List<ShopMemberDetailBean> xcClubCard;
    private List<ShopDetailBean> tmapRaiobCommodity;

    public List<ShopMemberDetailBean> getXcClubCard() {
        return xcClubCard;
    }

    public List<ShopDetailBean> getTmapRaiobCommodity() {
        return tmapRaiobCommodity;
    }
}

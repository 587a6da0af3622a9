package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * 兑换商品: a goods choice of the points exchange.
 */
public class ShopExchangeBean implements Serializable {
    private String code;
    private String name;
    private String imgUrl;
    private boolean isSelect;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}

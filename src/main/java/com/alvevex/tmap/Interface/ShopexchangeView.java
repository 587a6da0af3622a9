package com.alvevex.tmap.Interface;

import com.alvevex.tmap.bean.ShopBean;

import java.util.List;

/**
 * 积分兑换商品列表的显示。
 */
public interface ShopexchangeView {
    void getShopListSuccess(List<ShopBean> goodsBeanList);

    void getShopListFail(int code, String msg);
}

/*
 * A presenter contract with one request method that takes no arguments and returns nothing.
 */
package com.alvevex.tmap.Interface;

public interface ShopExchangePresenter {

    /**
     * 获取积分商品列表
     */
    void getGoodsList();
}

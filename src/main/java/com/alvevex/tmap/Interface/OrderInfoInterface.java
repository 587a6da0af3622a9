/*
 * Order-related requests keyed by user, order, merchant and store, or card and goods ids, plus
 * continuing a payment from a ContinuePayBean.
 */
package com.alvevex.tmap.Interface;

import com.alvevex.tmap.bean.ContinuePayBean;

public interface OrderInfoInterface {

    void getOrderList(String user_id);

    /**
     * Filters a user's orders by a pay status passed as a string.
     */
    void getOrdetStateList(String user_id, String pay_status);

    void getHxjl(String merchantId, String storeId);

    void getCardBag(String user_id);

    void queryCardGoodsByCard(String cardId,String goodsId);

    void getOrderHYDetail(String orderId);

    void getOrderPTDetail(String orderId);

    void continuePay(ContinuePayBean bean);
}

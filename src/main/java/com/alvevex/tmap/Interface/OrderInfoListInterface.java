/*
 * Order list and status queries; cancel, confirm receipt and delete all reuse CancelOrderBean, and
 * the address update takes its own bean.
 */
package com.alvevex.tmap.Interface;

import com.alvevex.tmap.bean.CancelOrderBean;
import com.alvevex.tmap.bean.UpdateOrderAddrBean;

public interface OrderInfoListInterface {

    void getOrderInfo();

    void getOrderByStatus(String status);

    void cancelOrder(CancelOrderBean cancelOrderBean);

    void confirmReceiveGoods(CancelOrderBean cancelOrderBean);

    void updateOrderAddress(UpdateOrderAddrBean updateOrderAddrBean);

    void deleteOrder(CancelOrderBean cancelOrderBean);
}

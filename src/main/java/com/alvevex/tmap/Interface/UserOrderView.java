package com.alvevex.tmap.Interface;

import com.alvevex.tmap.bean.OrderListByStatusBean;

import java.util.List;

/**
 * 商城订单列表与订单操作（修改、取消、确认收货、删除）结果的显示。
 */
public interface UserOrderView {
    void getOrderListByStatusSuccess(List<OrderListByStatusBean> orderList);

    void getOrderListByStatusFail(int errorCode, String errorMsg);

    void updateOrderSuccess();

    void updateOrderFail(int errorCode, String errorMsg);

    void cancelOrderSuccess();

    void cancelOrderFail(int errorCode, String errorMsg);

    void confirmReceiveGoodsSuccess();

    void confirmReceiveGoodsFail(int errorCode, String errorMsg);

    void deleteOrderSuccess();

    void deleteOrderFail(int errorCode, String errorMsg);
}

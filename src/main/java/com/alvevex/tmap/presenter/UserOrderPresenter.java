/*
 * Handles five order requests for a UserOrderView. Each method passes a
 * LoginGuardSubscriber-wrapped ResultCallback, then its argument, to an OrderRequests function,
 * and parses the reply into MyResult. A success code triggers the view's matching success method.
 * Any other code is parsed to an int and passed with a message to the matching fail method.
 * onError always reaches the fail method with Constant.getErrorMessage(errorCode), while onFault
 * only logs.
 */
package com.alvevex.tmap.presenter;

import com.google.gson.Gson;
import com.alvevex.tmap.Interface.OrderInfoListInterface;
import com.alvevex.tmap.Interface.UserOrderView;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.OrderRequests;
import com.alvevex.tmap.bean.CancelOrderBean;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.OrderListByStatusBean;
import com.alvevex.tmap.bean.UpdateOrderAddrBean;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.LogManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only the view. The request argument (status or a bean) is always the last parameter of
 * each OrderRequests call, after the subscriber.
 */
public class UserOrderPresenter implements OrderInfoListInterface{

    /**
     * Target of every callback, used without a null check, so the constructor argument must be
     * non-null.
     */
    UserOrderView userOrderView;

    public UserOrderPresenter(UserOrderView userOrderView) {
        this.userOrderView = userOrderView;
    }

    /**
     * Passes status after the subscriber to OrderRequests.getOrderDetail. On a non-success code
     * the fail call uses the server's own msg, not Constant.getErrorMessage as the other methods
     * do.
     */
    @Override
    public void getOrderByStatus(String status) {

        OrderRequests.getOrderDetail(new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {

                LogManager.error("根据状态获取订单 请求成功!!!" + result);
                MyResult myResult = JsonUtils.fromJson(result, MyResult.class);
                if (myResult.getCode().equals(AppConfig.successCode)) {
                    Gson gson = new Gson();

                    List<OrderListByStatusBean> mList = new ArrayList<>();

                    // The whole reply string, not just data, is parsed a second time with Gson. So
                    // OrderListByStatusBean must map the top-level reply fields itself, and the
                    // view always gets a one-element list.
                    OrderListByStatusBean bean = gson.fromJson(result, OrderListByStatusBean.class);

                    mList.add(bean);

                    userOrderView.getOrderListByStatusSuccess(mList);

                } else {

                    // The string code becomes the int handed to the view; for example, "12"
                    // becomes 12.
                    int code = Integer.valueOf(myResult.getCode());

                    userOrderView.getOrderListByStatusFail(code, myResult.getMsg());

                }

            }

            // A fault is only logged, so the view gets no callback and must not wait on one;
            // errors do reach the view below.
            @Override
            public void onFault(String errorMsg) {

                LogManager.error("根据状态获取订单 请求失败errorMsg==" + errorMsg);

            }

            @Override
            public void onError(int errorCode) {

                LogManager.error("根据状态获取订单 请求失败onError==" + errorCode);

                userOrderView.getOrderListByStatusFail(errorCode, Constant.getErrorMessage(errorCode));

            }
        }), status);
    }

    @Override
    public void getOrderInfo() {

    }

    /**
     * Sends bean through OrderRequests.cancelOrder. On a non-success reply the text comes from
     * Constant.getErrorMessage for the parsed code, not from the server reply.
     */
    @Override
    public void cancelOrder(CancelOrderBean bean) {

        OrderRequests.cancelOrder(new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {

                MyResult myResult = JsonUtils.fromJson(result, MyResult.class);
                LogManager.error("取消订单 请求成功!!!" + myResult);

                // equals is called on the returned code, so a successful callback assumes the
                // reply always carries a code.
                if (myResult.getCode().equals(AppConfig.successCode)){

                    userOrderView.cancelOrderSuccess();

                }else {
                    int code = Integer.valueOf(myResult.getCode());
                    userOrderView.cancelOrderFail(code, Constant.getErrorMessage(code));
                }


            }

            @Override
            public void onFault(String errorMsg) {

                LogManager.error("取消订单 请求失败errorMsg==" + errorMsg);

            }

            @Override
            public void onError(int errorCode) {

                LogManager.error("取消订单 请求失败onError==" + errorCode);

                userOrderView.cancelOrderFail(errorCode, Constant.getErrorMessage(errorCode));

            }
        }), bean);
    }

    /**
     * Has the same shape as cancelOrder, but sends bean through OrderRequests.confirmCancelOrder
     * and reports through the deleteOrder view methods.
     */
    @Override
    public void deleteOrder(CancelOrderBean bean) {

        OrderRequests.confirmCancelOrder(new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {

                MyResult myResult = JsonUtils.fromJson(result, MyResult.class);
                LogManager.error("删除订单 请求成功!!!" + myResult);

                if (myResult.getCode().equals(AppConfig.successCode)){

                    userOrderView.deleteOrderSuccess();

                }else {
                    int code = Integer.valueOf(myResult.getCode());
                    userOrderView.deleteOrderFail(code, Constant.getErrorMessage(code));
                }


            }

            @Override
            public void onFault(String errorMsg) {

                LogManager.error("删除订单 请求失败errorMsg==" + errorMsg);

            }

            @Override
            public void onError(int errorCode) {

                LogManager.error("删除订单 请求失败onError==" + errorCode);

                userOrderView.deleteOrderFail(errorCode, Constant.getErrorMessage(errorCode));

            }
        }), bean);
    }

    /**
     * Sends the UpdateOrderAddrBean through OrderRequests.updateOrderAddress. Results go to
     * updateOrderSuccess or updateOrderFail with the same code-to-message mapping as cancelOrder.
     */
    @Override
    public void updateOrderAddress(UpdateOrderAddrBean bean) {

        OrderRequests.updateOrderAddress(new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {

                MyResult myResult = JsonUtils.fromJson(result, MyResult.class);
                LogManager.error("修改订单地址 请求成功!!!" + myResult);

                if (myResult.getCode().equals(AppConfig.successCode)){

                    userOrderView.updateOrderSuccess();

                }else {
                    int code = Integer.valueOf(myResult.getCode());
                    userOrderView.updateOrderFail(code, Constant.getErrorMessage(code));
                }


            }

            @Override
            public void onFault(String errorMsg) {

                LogManager.error("修改订单地址 请求失败errorMsg==" + errorMsg);

            }

            @Override
            public void onError(int errorCode) {

                LogManager.error("修改订单地址 请求失败onError==" + errorCode);

                userOrderView.updateOrderFail(errorCode, Constant.getErrorMessage(errorCode));

            }
        }), bean);

    }

    /**
     * Sends bean through OrderRequests.rejectCancelOrder and reports to the confirmReceiveGoods
     * view methods. Its log messages are the same strings as deleteOrder's, so log lines alone do
     * not tell the two requests apart.
     */
    @Override
    public void confirmReceiveGoods(CancelOrderBean bean) {

        OrderRequests.rejectCancelOrder(new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {

                MyResult myResult = JsonUtils.fromJson(result, MyResult.class);

                LogManager.error("删除订单 请求成功!!!" + myResult);

                if (myResult.getCode().equals(AppConfig.successCode)){

                    userOrderView.confirmReceiveGoodsSuccess();

                }else {
                    int code = Integer.valueOf(myResult.getCode());
                    userOrderView.confirmReceiveGoodsFail(code, Constant.getErrorMessage(code));
                }

            }

            @Override
            public void onFault(String errorMsg) {

                LogManager.error("删除订单 请求失败errorMsg==" + errorMsg);

            }

            @Override
            public void onError(int errorCode) {

                LogManager.error("删除订单 请求失败onError==" + errorCode);

                // Both the error code and its looked-up message reach the view, so it can branch
                // on the number and still show text.
                userOrderView.confirmReceiveGoodsFail(errorCode, Constant.getErrorMessage(errorCode));

            }
        }), bean);
    }
}

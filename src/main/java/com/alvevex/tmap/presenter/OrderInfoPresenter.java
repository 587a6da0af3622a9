/*
 * Sends order, card and payment requests and reports each result to an OrderInfoView. Each
 * interface method calls one OrderRequests or MiscApi function, passing a ResultCallback wrapped
 * in a LoginGuardSubscriber. On success the reply is parsed into a MyResult envelope. When its
 * code equals AppConfig.successCode, the data field is turned back into JSON and parsed again into
 * a typed bean or bean list for the matching view success method; a null parse goes to the
 * matching fail method. The methods share only the view and the log tag, and need no call order.
 */
package com.alvevex.tmap.presenter;

import android.text.TextUtils;

import com.alvevex.tmap.Interface.OrderInfoInterface;
import com.alvevex.tmap.Interface.OrderInfoView;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.MiscApi;
import com.alvevex.tmap.api2.OrderRequests;
import com.alvevex.tmap.bean.CardBagInfoBean;
import com.alvevex.tmap.bean.ContinuePayBean;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.OrderDetailMemberBean;
import com.alvevex.tmap.bean.OrderDetailPTBean;
import com.alvevex.tmap.bean.OrderInfoBean;
import com.alvevex.tmap.bean.OrderPayInfoBean;
import com.alvevex.tmap.bean.WriteOffRecordMemberBean;
import com.alvevex.tmap.bean.WriteOffShopRecordBean;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.utils.LogManager;

import java.util.List;

/**
 * Keeps no per-request state: each callback captures only its own arguments, such as cardNo, plus
 * the shared view, so several requests can be pending at once.
 */
public class OrderInfoPresenter implements OrderInfoInterface {

    /**
     * Passed as the tag to every LogManager call in this class, so all of its log lines can be
     * filtered together.
     */
    String logTag = "OtderInfoPresenter";
    /**
     * Receives every success and fail callback. It is set once in the constructor and used without
     * a null check, so the constructor argument must be non-null.
     */
    OrderInfoView orderInfoView;

    public OrderInfoPresenter(OrderInfoView orderInfoView) {
        this.orderInfoView = orderInfoView;
    }

    /**
     * Sends openCode through OrderRequests.getOrderStatus and expects data to be a JSON array of
     * OrderInfoBean. A reply whose code is not the success code reaches neither view method.
     * onFault and onError only log, so in those cases the view gets no callback.
     */
    @Override
    public void getOrderList(String openCode) {
        OrderRequests.getOrderStatus(openCode, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                LogManager.info(logTag, "getOrderList--成功---"+result);

                MyResult myResult = JsonUtils.fromJson(result, MyResult.class);
                if (myResult.getCode().equals(AppConfig.successCode)){

                    Object data = myResult.data;

                    // MyResult holds data as a generic Object, so it is written back to JSON and
                    // read again as typed beans. For example, a data array of two order objects
                    // yields a two-element list.
                    List<OrderInfoBean> ordersList = JsonUtils.fromJsonList(JsonUtils.toJson(data), OrderInfoBean.class);


                    // Only a null result from fromJsonList takes the fail path, with an empty
                    // message; an empty list still counts as success.
                    if(ordersList != null){
                        orderInfoView.getOrderListSuccess(ordersList);
                    }else {
                        orderInfoView.getOrderListoFail( "");
                    }

                }

            }

            @Override
            public void onFault(String errorMsg) {
                LogManager.errorTagged(logTag,"getOrderList=onFault="+errorMsg);

            }

            @Override
            public void onError(int errorCode) {
                LogManager.errorTagged(logTag,"getOrderList=onError="+errorCode);
            }
        }));

    }

    /**
     * Follows the same flow as getOrderList, but sends orderId through OrderRequests.payOrder and
     * parses data as one OrderDetailPTBean object, not a list.
     */
    @Override
    public void getOrderPTDetail(String orderId) {
        OrderRequests.payOrder(orderId, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                LogManager.info(logTag, "getOrderPTDetail--成功---"+result);

                MyResult myResult = JsonUtils.fromJson(result, MyResult.class);
                if (myResult.getCode().equals(AppConfig.successCode)){

                    Object data = myResult.data;

                    OrderDetailPTBean ordersList = JsonUtils.fromJson(JsonUtils.toJson(data), OrderDetailPTBean.class);


                    if(ordersList != null){
                        orderInfoView.getOrderPTDetailSuccess(ordersList);
                    }else {
                        orderInfoView.getOrderPTDetailFail( "");
                    }

                }

            }

            @Override
            public void onFault(String errorMsg) {
                LogManager.errorTagged(logTag,"getOrderPTDetail=onFault="+errorMsg);

            }

            @Override
            public void onError(int errorCode) {
                LogManager.errorTagged(logTag,"getOrderPTDetail=onError="+errorCode);
            }
        }));

    }



    /**
     * Sends orderId through OrderRequests.refundOrder and parses data as one
     * OrderDetailMemberBean. Unlike the methods above, a non-success code also reaches the fail
     * callback, with the same fixed message used when the bean is null. Faults and errors still
     * only log.
     */
    @Override
    public void getOrderHYDetail(String orderId) {
        OrderRequests.refundOrder(orderId, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                LogManager.info(logTag, "getOrderHYDetail--成功---"+result);

                MyResult myResult = JsonUtils.fromJson(result, MyResult.class);

                if (myResult.getCode().equals(AppConfig.successCode)){

                    Object data = myResult.getData();

                    OrderDetailMemberBean ordersList = JsonUtils.fromJson(JsonUtils.toJson(data), OrderDetailMemberBean.class);


                    if(ordersList != null){
                        orderInfoView.getOrderHYDetailtSuccess(ordersList);
                    }else {
                        orderInfoView.getOrderHYDetailtFail( "未获取到订单详情，请稍后再试");
                    }

                }else {
                    orderInfoView.getOrderHYDetailtFail( "未获取到订单详情，请稍后再试");

                }

            }

            @Override
            public void onFault(String errorMsg) {
                LogManager.errorTagged(logTag, "getOrderHYDetail=onFault=" + errorMsg);

            }

            @Override
            public void onError(int errorCode) {
                LogManager.errorTagged(logTag,"getOrderHYDetail=onError="+errorCode);
            }
        }));
    }

    /**
     * Sends openCode through OrderRequests.closeOrder and expects a list of CardBagInfoBean.
     * Non-success codes, faults and errors produce no view call.
     */
    @Override
    public void getCardBag(String openCode) {
        OrderRequests.closeOrder(openCode, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                LogManager.info(logTag, "getCardBag--成功---"+result);
                MyResult myResult = JsonUtils.fromJson(result, MyResult.class);
                if (myResult.getCode().equals(AppConfig.successCode)){

                    Object data = myResult.data;


                    List<CardBagInfoBean> ordersList = JsonUtils.fromJsonList(JsonUtils.toJson(data), CardBagInfoBean.class);


                    if(ordersList != null){
                        orderInfoView.getCardBagSuccess(ordersList);
                    }else {
                        orderInfoView.getCardBagoFail( "");
                    }

                }
            }

            @Override
            public void onFault(String errorMsg) {
                LogManager.errorTagged(logTag,"getCardBag=onFault="+errorMsg);
            }

            @Override
            public void onError(int errorCode) {
                LogManager.errorTagged(logTag,"getCardBag=onError="+errorCode);
            }
        }));

    }


    /**
     * Sends openCode and shopId through OrderRequests.queryOrderPrice and parses data as a list of
     * WriteOffShopRecordBean. Otherwise it is handled the same way as getCardBag.
     */
    @Override
    public void getHxjl(String openCode, String shopId) {
        OrderRequests.queryOrderPrice(openCode, shopId, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                LogManager.info(logTag, "getHxjl--成功---"+result);

                MyResult myResult = JsonUtils.fromJson(result, MyResult.class);
                if (myResult.getCode().equals(AppConfig.successCode)){

                    Object data = myResult.data;


                    List<WriteOffShopRecordBean> ordersList = JsonUtils.fromJsonList(JsonUtils.toJson(data), WriteOffShopRecordBean.class);


                    if(ordersList != null){
                        orderInfoView.getHxjlSuccess(ordersList);
                    }else {
                        orderInfoView.getHxjlFail( "");
                    }

                }
            }

            @Override
            public void onFault(String errorMsg) {
                LogManager.errorTagged(logTag,"getHxjl=onFault="+errorMsg);

            }

            @Override
            public void onError(int errorCode) {
                LogManager.errorTagged(logTag,"getHxjl=onError="+errorCode);
            }
        }));

    }


    /**
     * Sends openCode and tokenId through OrderRequests.submitOrderReview. It parses data into
     * OrderInfoBean, the same bean type as getOrderList, but delivers it to
     * getOrdetStateListSuccess.
     */
    @Override
    public void getOrdetStateList(String openCode, String tokenId) {
        OrderRequests.submitOrderReview(openCode, tokenId, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {

                LogManager.info(logTag, "getOrdetStateList--成功---"+result);

                MyResult myResult = JsonUtils.fromJson(result, MyResult.class);
                if (myResult.getCode().equals(AppConfig.successCode)){

                    Object data = myResult.data;


                    List<OrderInfoBean> ordersList = JsonUtils.fromJsonList(JsonUtils.toJson(data), OrderInfoBean.class);


                    if(ordersList != null){
                        orderInfoView.getOrdetStateListSuccess(ordersList);
                    }else {
                        orderInfoView.getOrdetStateListFail( "");
                    }

                }
            }

            @Override
            public void onFault(String errorMsg) {
                LogManager.errorTagged(logTag,"getOrdetStateList=onFault="+errorMsg);

            }

            @Override
            public void onError(int errorCode) {
                LogManager.errorTagged(logTag,"getOrdetStateList=onError="+errorCode);
            }
        }));

    }







    /**
     * Reads the id, shop name, order number and price from payBean, so payBean must be non-null.
     * It sends them through MiscApi.submitContactInfo. Inside onSuccess every outcome other than a
     * usable pay bean ends in continuePayFail, while onFault and onError only log.
     */
    @Override
    public void continuePay(ContinuePayBean payBean) {
        MiscApi.submitContactInfo(payBean.getId(), payBean.getShop_name(), payBean.getOrderNumber(), payBean.getPrice(), new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                LogManager.info(logTag,"continuePay--成功---"+result);
                MyResult alipayResult = JsonUtils.fromJson(result,MyResult.class);
                // Calling equals on the constant means a null code takes the else branch instead
                // of throwing.
                if(AppConfig.successCode.equals(alipayResult.getCode())){
                    OrderPayInfoBean bean = JsonUtils.fromJson(JsonUtils.toJson(alipayResult.data), OrderPayInfoBean.class);
                    if(bean!=null){
                        // A bean counts as payable only if wxPayUrl is non-null and contains the
                        // substring "package". For example, a URL with "&package=" in it passes,
                        // while a null or empty URL gets the fixed failure message.
                        if(bean.getWxPayUrl() != null && bean.getWxPayUrl().contains("package")){
                            orderInfoView.continuePaySuccess(bean);
                        }else{
                            orderInfoView.continuePayFail( "支付失败，请稍后再试");
                        }
                    }else{
                        orderInfoView.continuePayFail( "支付失败，请稍后再试");
                    }
                }else {
                    // The server's own message is preferred when TextUtils.isEmpty reports it as
                    // neither null nor empty; otherwise the fixed failure text is used.
                    if(!TextUtils.isEmpty(alipayResult.message)){
                        orderInfoView.continuePayFail(""+alipayResult.message);
                    }else{
                        orderInfoView.continuePayFail( "支付失败，请稍后再试");
                    }

                }
            }

            @Override
            public void onFault(String errorMsg) {
                LogManager.errorTagged(logTag,"continuePay=onFault=" + errorMsg);

            }

            @Override
            public void onError(int errorCode) {
                LogManager.errorTagged(logTag,"onError=errorCode=" + errorCode);

            }
        }));
    }



    /**
     * Sends cardNo and shopId through OrderRequests.checkOrderFee. Every path here, including
     * onFault and onError, ends in one view callback that carries cardNo, so the view can tell
     * which card a reply belongs to.
     */
    @Override
    public void queryCardGoodsByCard(String cardNo,String shopId) {
        OrderRequests.checkOrderFee(cardNo, shopId, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                LogManager.info(logTag, "queryCardGoodsByCard--成功---" + result);

                MyResult myResult = JsonUtils.fromJson(result, MyResult.class);
                // The constant is on the left, so a null code falls through to the fail branches
                // instead of throwing.
                if (AppConfig.successCode.equals(myResult.getCode())){
                    Object data = myResult.data;

                    List<WriteOffRecordMemberBean> ordersList = JsonUtils.fromJsonList(JsonUtils.toJson(data), WriteOffRecordMemberBean.class);


                    // Only a null list fails; an empty list is passed on as a success with zero
                    // records.
                    if(ordersList != null){

                        orderInfoView.queryCardGoodsByCardSuccess(cardNo,ordersList);

                    }else {
                        orderInfoView.queryCardGoodsByCardFail(cardNo);
                    }

                }else if("40001".equals(myResult.getCode())){
                    // The "40001" code and every other non-success code lead to the same fail call
                    // with cardNo.
                    orderInfoView.queryCardGoodsByCardFail(cardNo);
                }else{
                    orderInfoView.queryCardGoodsByCardFail(cardNo);
                }


            }

            @Override
            public void onFault(String errorMsg) {

                LogManager.errorTagged(logTag, "queryCardGoodsByCard=onFault=" + errorMsg);
                // This is the only method in the class where a transport fault also notifies the
                // view.
                orderInfoView.queryCardGoodsByCardFail(cardNo);
            }

            @Override
            public void onError(int errorCode) {

                // The view is notified before the error is logged, so the caller is informed even
                // if logging changes.
                orderInfoView.queryCardGoodsByCardFail(cardNo);
                LogManager.errorTagged(logTag, "queryCardGoodsByCard=onError=" + errorCode);

            }
        }));

    }

}

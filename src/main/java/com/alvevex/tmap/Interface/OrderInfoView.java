/*
 * Success and failure callbacks paired with each order request. Every failure here passes only an
 * error string with no numeric code, so a caller can tell failures apart only by the text. Each
 * success delivers either a list or a single detail bean.
 */
package com.alvevex.tmap.Interface;

import com.alvevex.tmap.bean.CardBagInfoBean;
import com.alvevex.tmap.bean.OrderDetailMemberBean;
import com.alvevex.tmap.bean.OrderDetailPTBean;
import com.alvevex.tmap.bean.OrderInfoBean;
import com.alvevex.tmap.bean.OrderPayInfoBean;
import com.alvevex.tmap.bean.WriteOffRecordMemberBean;
import com.alvevex.tmap.bean.WriteOffShopRecordBean;

import java.util.List;

public interface OrderInfoView {

    void getOrderListSuccess(List<OrderInfoBean> list);

    void getOrderListoFail(String error);


    void getOrdetStateListSuccess(List<OrderInfoBean> list);

    void getOrdetStateListFail(String error);


    void getHxjlSuccess(List<WriteOffShopRecordBean> list);

    void getHxjlFail(String error);



    void getCardBagSuccess(List<CardBagInfoBean> list);

    void getCardBagoFail(String error);

    /**
     * Besides the record list, success also hands back a goods name as a separate string.
     */
    void queryCardGoodsByCardSuccess(String goodsName, List<WriteOffRecordMemberBean> list);

    void queryCardGoodsByCardFail(String error);



    /**
     * The two detail callbacks each deliver one bean rather than a list.
     */
    void getOrderHYDetailtSuccess(OrderDetailMemberBean orderDetailMemberBean);

    void getOrderHYDetailtFail(String error);

    void getOrderPTDetailSuccess(OrderDetailPTBean orderDetailPTBean);

    void getOrderPTDetailFail(String error);


    /**
     * Continuing a payment yields a single OrderPayInfoBean.
     */
    void continuePaySuccess(OrderPayInfoBean dataBean);

    void continuePayFail(String error);
}

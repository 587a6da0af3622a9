/*
 * Results for shipping address requests: the list call returns ShippingAddrResponseBean items,
 * update, delete and add succeed with no data, and each failure gives a code and error text.
 */
package com.alvevex.tmap.Interface;

import com.alvevex.tmap.bean.ShippingAddrResponseBean;

import java.util.List;

public interface ShippingAddrView {
    void getShippingAddrListSuccess(List<ShippingAddrResponseBean> list);

    void getShippingAddrListFail(int code, String error);

    void getShippingAddrUpdateScucess();

    void getShippingAddrUpdaetFail(int code, String error);

    void getShippingAddrDeleteScucess();

    void getShippingAddrDeleteFail(int code, String error);

    void getShippingAddrAddScucess();

    void getShippingAddrAddFail(int code, String error);
}

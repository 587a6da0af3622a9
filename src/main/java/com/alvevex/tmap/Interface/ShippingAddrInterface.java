/*
 * List, add, update and delete requests for shipping addresses; add and update share one request
 * bean, while delete takes its own.
 */
package com.alvevex.tmap.Interface;

import com.alvevex.tmap.bean.AddShippingAddrRequestBean;
import com.alvevex.tmap.bean.DeleteShippingRequestBean;

public interface ShippingAddrInterface {
    void getShippingAddrList();

    void addShippingAddr(AddShippingAddrRequestBean addShippingAddrRequestBean);

    void deleteShippingAddr(DeleteShippingRequestBean deleteShippingRequestBean);

    void updateShippingAddr(AddShippingAddrRequestBean addShippingAddrRequestBean);
}

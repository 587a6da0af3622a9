/*
 * One request for a KD list, keyed by shipping code, order id and receiver phone.
 */
package com.alvevex.tmap.Interface;

public interface KDInterface {

    void getKDList(String shippingCode, String orderId, String receiverPhone);
}

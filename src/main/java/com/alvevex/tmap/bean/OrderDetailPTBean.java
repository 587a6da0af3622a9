package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * 普通商品订单详情: an order of ordinary goods.
 */
public class OrderDetailPTBean implements Serializable {
}

package com.alvevex.tmap.bean;

/**
 * 我的订单
 */

public class MyOrderBean {
}

package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * 商品分类: a category of the rights shop.
 */
public class ShopTypeInfoBean implements Serializable {
}

package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * 会员卡: a membership card in the list of the rights shop.
 */
public class ShopMemberBean implements Serializable {
}

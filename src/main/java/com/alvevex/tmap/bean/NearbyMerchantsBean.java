package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * 附近商家: the shops near the user.
 */
public class NearbyMerchantsBean implements Serializable {

    public static class splbInfo implements Serializable {
    }
}

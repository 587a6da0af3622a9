package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * 合作商家: a partner business shown as a point on the map and in the featured list.
 */
public class CooperationCompanyBean implements Serializable {
}

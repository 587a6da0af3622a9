package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * Answer of a reservation.
 */
public class YueSuccessBean implements Serializable {
}

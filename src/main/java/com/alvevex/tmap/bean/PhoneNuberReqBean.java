package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * Body of looking up friends by phone number.
 */
public class PhoneNuberReqBean implements Serializable {
}

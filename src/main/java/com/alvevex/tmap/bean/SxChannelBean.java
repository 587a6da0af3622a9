package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * The fuel partner's channel answer.
 */
public class SxChannelBean implements Serializable {
}

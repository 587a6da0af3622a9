package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * 新手指南: a guide entry.
 */
public class NoviceBean implements Serializable {
}

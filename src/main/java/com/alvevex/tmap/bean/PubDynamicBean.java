package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * 我发布的动态: one page of the posts the user published.
 */
public class PubDynamicBean implements Serializable {
}
